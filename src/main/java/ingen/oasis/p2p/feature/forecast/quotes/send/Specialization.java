/*
 * Builds a forecast update for a quote and sends it to a manufacturer's P2P service.
 * updateForecast checks that there is a connection, a quote and workgroup settings, and asks the
 * user first if the settings require it. It then builds a JSON request with the quote header, a
 * Specifiers array and a Lines array, calls the service, logs the request and response, and
 * reports the outcome through a tray notice and the call tracker. When a section's setting is off
 * or yields nothing, it gets a single "not available" entry, so both arrays always hold at least
 * one element. The helper methods look up distributors and build the party objects for the
 * Specifiers array.
 */
package ingen.oasis.p2p.feature.forecast.quotes.send;

import ingen.oasis.core.connectivity.CallTracker;
import ingen.oasis.core.connectivity.Statistics;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.p2p.API_KEYS;
import ingen.oasis.p2p.feature.connection.Connection2;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;
import ingen.oasis.p2p.feature.forecast.ForecastConfiguration;
import ingen.oasis.p2p.supervisor.P2PLogger;
import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup;
import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup_factory;
import ingen.oasis.quotes.grp.FixtureType;
import ingen.oasis.quotes.grp.LineUID;
import ingen.oasis.quotes.grp.ManufacturerID;
import ingen.oasis.quotes.grp.PartNumber;
import ingen.oasis.quotes.grp.Quantity;
import ingen.oasis.quotes.grp.SpecifiersAll;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;
import istad.chs.oasis.OASISTray;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Specialization extends ingen.oasis.p2p.feature.rfq.Specialization
{
	/**
	 * Each updateForecast call replaces this tracker, then closes it with noData, success or
	 * exception depending on the path taken.
	 */
	CallTracker call;

	/* ------------------------------------------------------ */
	public boolean hasForecast(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) 
	/* ------------------------------------------------------ */
	{
		// Whether forecasting applies depends on the manufacturer and the territory that created
		// the quote.
		return ForecastConfiguration.hasForecast(context, mfg, qts.getQuote().getCreateTerritoryID());
	}

	/* ------------------------------------------------------ */
	public void updateForecast(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) 
	/* ------------------------------------------------------ */
	{
		// Only a declined prompt sets this to false, and then no request is built or sent.
		boolean bProcess = true;

		try
		{
			// The tracker is opened before any other work, so the catch block can record an
			// exception from any later step.
			call = Statistics.getInstance().startNewCall(context, getClass().getName(), "P2PForecast-Quotes",
					mfg.getManufacturerID() );

			Connection2 connP2P = ConnectionFactory.getInstance().getConnection(context, mfg);
			// With no P2P connection or no quote, or no workgroup settings below, nothing is sent
			// and the call is recorded as having no data.
			if ((connP2P != null)&&(qts.getQuote() != null))
			{
				// The settings are looked up by the same manufacturer and creating-territory pair
				// that hasForecast uses.
				WorkgroupSetup workgroupSetup = WorkgroupSetup_factory.getFactory().getWorkgroupSettingsForManufacturer(context,
						mfg.getManufacturerID(), qts.getQuote().getCreateTerritoryID());
				if (workgroupSetup != null)
				{
					/* ----------------------------------------- */
					/* prompt */
					/* ----------------------------------------- */
					if (workgroupSetup.isPromptBeforeSending())
					{
						String strRC = Question.question(cmp, "Forecast Reporting", "Send Information About This Quote To " + mfg.getManufacturerName(),"Yes", "No");
						// A null answer, such as a closed dialog, counts as No.
						if ((strRC == null)||(strRC.equals("No")))
						{
							bProcess = false;
							call.noData();
						}
					}
					if (bProcess)
					{
						/* ----------------------------------------- */
						/* request */
						/* ----------------------------------------- */
						JObject joRequest = new JObject();

						JObject joQuote = new JObject();
						joRequest.set("Quote",joQuote);

						// The database ID and quote ID are sent even when transaction information
						// is withheld.
						joQuote.set("MyQuoteDBID", qts.getQuote().getDBID());
						joQuote.set("MyQuoteID",qts.getQuote().getQuoteID());

						if (workgroupSetup.isSendTransactionInformation())
						{
							joQuote.set("MyQuoteNumber",qts.getQuote().getQuoteNumber());
							joQuote.set("ProjectName",qts.getQuote().getProject());
							joQuote.set("LocationCity",qts.getQuote().getLocation());
							joQuote.set("LocationState",qts.getQuote().getLocationState());
							joQuote.set("BidDate",qts.getQuote().getBidDate());

							// A status code with no matching status is sent as "=" followed by the
							// number, so code 7 with no match gives "=7". BidDate and StatusName
							// are only set in this branch.
							int nStatus = qts.getQuote().getStatus();
							CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(nStatus);
							if (status == null)
								joQuote.set("StatusName","="+nStatus);
							else
								joQuote.set("StatusName",status.getName());
						}
						else
						{
							joQuote.set("MyQuoteNumber","not available");
							joQuote.set("ProjectName","not available");
							joQuote.set("LocationCity","not available");
							joQuote.set("LocationState","not available");
						}
						JArray jaSpecifiers = new JArray();
						joQuote.set("Specifiers",jaSpecifiers);
						// This flag turns true only after a specifier is added, so a null or empty
						// specifier list falls through to the placeholder entry below.
						boolean bSpecifiersPosted = false;
						if (workgroupSetup.isSendSpecifiers())
						{
							SpecifiersAll specifierField = new SpecifiersAll();
							ArrayList <ICustomerWithRole> alSpecifiers = specifierField.getSpecifiers(context, qts);
							if (alSpecifiers != null)
							{
								for (ICustomerWithRole specifier: alSpecifiers )
								{
									// A specifier with a blank distributor ID or an unknown
									// distributor becomes a placeholder party but keeps its real
									// role.
									CHSC_DISTRIBUTORS dist = getDistributor(context, specifier.getDistributorID());
									JObject joSoldTo;
									if(dist != null )
									{
										joSoldTo = getPartySoldTo(dist);

										// The account is looked up for this distributor and
										// manufacturer pair, and the Account key is left out when
										// there is none.
										CHSC_DISTRIBUTORACCOUNTS account = CHSC_DISTRIBUTORACCOUNTS.getAccount(context, dist.getDistributorID(), mfg.getManufacturerID());
										if(account != null )
											joSoldTo.set("Account", account.getAccountNumber() );
									}
									else
										joSoldTo = getNotAvailableParty();

									joSoldTo.set("Role",specifier.getRole());

									jaSpecifiers.add( joSoldTo );
									bSpecifiersPosted=true;
								}
							}
						}
						if (!bSpecifiersPosted)
						{
							JObject joSoldTo = getNotAvailableParty();
							joSoldTo.set("Role","not available");
							jaSpecifiers.add( joSoldTo );
						}

						JArray jaLines = new JArray();
						joQuote.set("Lines",jaLines);
						// As with specifiers, this turns true only when at least one line is
						// added.
						boolean bBOMPosted = false;
						if (workgroupSetup.isSendBOM())
						{
							ManufacturerID lineMFGIDField = new ManufacturerID();
							PartNumber partNumberField = new PartNumber();
							for (IQuoteTransactionSetRow row: qts.getRows())
							{
								String strLineMfgID = (String) lineMFGIDField.getValue(context, row);
								// Only rows whose line manufacturer matches this manufacturer are
								// sent; the comparison ignores case, and a row with no line
								// manufacturer ID, such as a comment row, is skipped.
								if(mfg.getManufacturerID().equalsIgnoreCase(strLineMfgID))
								{
									String strPartNumber = (String) partNumberField.getValue(context, row);
									// A row is sent only if it is a part row and has a non-blank
									// part number.
									if ((! NString.isBlank(strPartNumber))&&(row.isPart()))
									{
										JObject joLine = new JObject();
										jaLines.add( joLine );
										joLine.set("CatalogNumber",(String) partNumberField.getValue(context, row));
										joLine.set("QuoteLineCode","");

										LineUID lineUIDField = new LineUID();
										// These casts expect a BigDecimal or String from each
										// field; a value of another type throws, which ends up in
										// the catch block and nothing is sent.
										joLine.set("MyLineUID",(BigDecimal) lineUIDField.getValue(context, row));

										Quantity quantityField = new Quantity();
										joLine.set("Quantity",(BigDecimal) quantityField.getValue(context, row));

										FixtureType lineFixtureTypeField = new FixtureType();
										joLine.set("FixtureType",(String) lineFixtureTypeField.getValue(context, row));

										// MyManufacturerID comes from the connection's P2P brand
										// setting, not from the row's manufacturer ID.
										joLine.set("MyManufacturerID",connP2P.getManufacturerSettings().getP2PBrand());

										// UnitQuantityCount is left out when the row's unit
										// quantity code does not resolve.
										CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(row.getUnitQuantity());
										if (uq != null )
											joLine.set("UnitQuantityCount",new BigDecimal(uq.getCount()));

										joLine.set("PartQuantity",row.getPartQuantity());

										bBOMPosted = true;
									}
								}
							}
						}
						if (!bBOMPosted)
						{
							// The placeholder line uses UID -1 and zero quantities and has the
							// same keys as a real line.
							JObject joLine = new JObject();
							jaLines.add( joLine );
							joLine.set("CatalogNumber","not available");
							joLine.set("QuoteLineCode","");
							joLine.set("MyLineUID",new BigDecimal(-1));
							joLine.set("Quantity",BigDecimal.ZERO);
							joLine.set("FixtureType","");
							joLine.set("MyManufacturerID","not available");
							joLine.set("UnitQuantityCount",BigDecimal.ZERO);
							joLine.set("PartQuantity","");
						}

						// The response is only passed to the logger; the success notice below does
						// not look at its content.
						JObject joResponse = connP2P.callService(API_KEYS.SEND_QUOTE_UPDATE,joRequest);

						// The quote is cast to HeaderRecord for the log entry, and both JSON
						// bodies are stored with it.
						P2PLogger.getInstance().logSend(context, (HeaderRecord) qts.getQuote(), getClass(), P2PLogger.FUNCTION_FORECAST, connP2P.getManufacturerSettings(), joRequest.getJSON(), joResponse.getJSON());	

						OASISTray.showInformation("Forecast Send", "Quote Successfully Submitted to Service");
						call.success();
					}
				}
				else
					call.noData();
			}
			else
				call.noData();
		}
		catch ( Exception ex )
		{
			// Any failure, from the lookups through the service call, abandons the whole send, and
			// the user sees only a generic error notice.
			Debug.log ( ex ); 
			OASISTray.showError("Forecast Send", "Quote Not Submitted - See log for details");
			System.out.println("Exception in Forecast Quote Send");
			call.exception( ex );
		}
	}


	/* ------------------------------------------------------ */
	public CHSC_DISTRIBUTORS  getDistributor( UserContext context, String strDistID)  throws SQLException
	/* ------------------------------------------------------ */
	{
		// A blank or null ID returns null without querying the factory, and the caller then uses
		// the placeholder party.
		CHSC_DISTRIBUTORS dist=null;
		if (!StringExtras.isBlankNULL(strDistID))
			dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, strDistID );
		return dist;
	}

	/* ------------------------------------------------------ */
	public JObject getPartySoldTo( CHSC_DISTRIBUTORS dist )
	/* ------------------------------------------------------ */
	{
		JObject jo = new JObject();
		// The sold-to name falls back to the distributor name when it is blank; the address fields
		// are copied as they are.
		if( StringExtras.isBlankNULL(dist.getSoldName()))
			jo.set("Name", dist.getDistributorName() );
		else
			jo.set("Name", dist.getSoldName() );
		jo.set("Line1", dist.getSoldLine1());
		jo.set("Line2", dist.getSoldLine2());
		jo.set("City", dist.getSoldCity());
		jo.set("State", dist.getSoldState());
		jo.set("Zip", dist.getSoldZip());
		jo.set("Country", dist.getSoldCountry());
		jo.set("County", dist.getSoldCounty());
		return jo;
	}
	/* ------------------------------------------------------ */
	public JObject getNotAvailableParty()
	/* ------------------------------------------------------ */
	{
		// This has the same keys as getPartySoldTo, so the service always receives the same shape;
		// the caller adds Role.
		JObject jo = new JObject();
		jo.set("Name", "not available");
		jo.set("Line1", "not available");
		jo.set("Line2", "not available");
		jo.set("City", "not available");
		jo.set("State", "not available");
		jo.set("Zip", "not available");
		jo.set("Country", "not available");
		jo.set("County", "not available");
		return jo;
	}
}
