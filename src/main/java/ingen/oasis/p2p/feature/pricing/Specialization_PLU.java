/*
 * Fetches part numbers and prices from the manufacturer's P2P service and writes them into the
 * manufacturer's parts price list. updatePricing is the entry point: a catalog with a trailing '%'
 * only adds missing part numbers, while an exact catalog loads item prices, named price levels and
 * distributor special prices through a ListManager. getCreateLevelWithName maps each named price
 * onto one of the list's numbered levels and creates a level when needed. The instance remembers
 * in hsParts which catalogs it has already priced, so repeating one on the same instance sends no
 * new pricing request. Each run's outcome is recorded on the CallTracker held in call.
 */
package ingen.oasis.p2p.feature.pricing;

import ingen.oasis.core.connectivity.CallTracker;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.Specialization;
import ingen.oasis.p2p.API_KEYS;
import ingen.oasis.p2p.feature.connection.Connection2;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;

import istad.chs.UserContext;
import istad.chs.plu.loader.ListManager;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class Specialization_PLU extends Specialization
{

	/**
	 * Each name is used both to find or create a level on the price list and as the level key
	 * passed to ListManager.setPrice.
	 */
	static final String LEVEL_LOW_NAME = "Low Price";
	static final String LEVEL_HIGH_NAME = "High Price";

	/**
	 * Upper-cased catalogs whose pricing was saved by this instance; filled only by queriedCatalog
	 * after a save, never by the '%' branch.
	 */
	HashSet<String> hsParts = new HashSet<String>();
	
	/**
	 * Tracker for the current updatePricing run, replaced at the start of each run and given
	 * exactly one outcome: success, noData, serverError or exception.
	 */
	CallTracker call;

	/*
	 * Returns true when the manufacturer's P2P pricing service
	 * is both authorized and selected.
	 */
	@Override
	public boolean isSynchronized( PriceListContext plc )
	{
		
		boolean bIsSynchronized = false;
		
		try
		{
			ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings ms = 
					ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory.getInstance().getSettings( plc.getContext(), plc.getManufacturer() );
			
			// Both flags must hold; if loading the settings throws, the exception is logged and
			// false is returned.
			bIsSynchronized = ms.isPricingServiceAuthorized() && ms.isPricingServiceSelected();
		}
		catch( Exception ex )
		{
        	Debug.getInstance().log(ex);
		}
			
		return bIsSynchronized;
	}

	@Override
	public boolean isO4Ready()
	{
		return true;
	}

	@Override
	public boolean updatePricing( PriceListContext plc, String strCatalog )
	{
		boolean bFound = false;

		//  A catalog ending in '%' asks P2P for the matching part numbers,
		//  and any part not yet in the price list is created.
		//  Otherwise P2P is asked for the part's prices and customer pricing,
		//  which are stored in the price list.

		try
		{
			call = ingen.oasis.core.connectivity.Statistics.getInstance().startNewCall( plc.getContext(), this.getClass().getName(), "P2P-Pricing", plc.getManufacturerID() );

			Connection2 connP2P = ConnectionFactory.getInstance().getConnection( plc.getContext(), plc.getManufacturer() );

			if (connP2P != null && strCatalog != null)
			{
				int				nOption;	    //  2 when pricing for quotes, otherwise 1.

				int nLength = strCatalog.length();

				// The length is measured before upper-casing and excludes a trailing '%', so "AB%"
				// counts 2 and is rejected below, while "ABC%" counts 3 and goes on.
				if (strCatalog.endsWith("%")) nLength--;

				strCatalog = strCatalog.toUpperCase();
				ListManager      lm  = null;

				CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
				
				if (nLength < 3)
				{
					call.noData();
					return bFound;
				}
				
				// The check uses the upper-cased catalog, matching what queriedCatalog stores, so
				// "abc" and "ABC" count as the same catalog; a catalog already priced or a missing
				// price list ends in noData.
				if (!hasQueriedCatalog(strCatalog) && list != null)
				{
					String strPart;
					CHSC_MANUFACTURERPARTSLISTDATA  part;

					UserContext context = plc.getContext();
					java.sql.Connection conn = context.getAnyConnection();

					if (strCatalog.endsWith("%"))
					{
						plc.addMessage(strCatalog + " - calling P2P to get part numbers");

						if (plc.isForQuotes())
						{
							nOption = 2;
						} else {
							nOption = 1;
						}

						JObject joRequest = new JObject();
						joRequest.set("Brand", connP2P.getManufacturerSettings().getP2PBrand());
						joRequest.set("Application", nOption);
						joRequest.set("Identifier", strCatalog);
						joRequest.set("AproxMatch", true);
						joRequest.set("Start", 0);
						// Only the first 100 matches are requested, so a broad prefix can leave
						// parts uncreated.
						joRequest.set("Max", 100);

						JObject joResponse = connP2P.callService(API_KEYS.GET_CATALOG_NUMBERS, joRequest);
						JArray jaCatalogNumbers;

						if ((jaCatalogNumbers = joResponse.getArrayForKey("CatalogNumbers")) != null)
						{
							for (int nPart = 0; nPart < jaCatalogNumbers.getSize(); nPart++)
							{
								if (NString.isBlank(strPart = jaCatalogNumbers.getString(nPart)) == false)
								{
									// Parts already on the list are left untouched, and blank
									// entries are skipped.
									if ((part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(conn, list, strPart)) == null)
									{
										//  Create the missing part with only its part number.
										lm = new ListManager(context, list);

										lm.setPartNumber(strPart);
										// The new part gets only its number and an effective end
										// set to the current database time, and each one is
										// committed on its own.
										lm.setEffectiveEnd(context.getDBTime());
										lm.save();
										context.commit();
									}
								}
							}

							call.success();
							return true;
						}

						call.noData();
						// This branch returns true even when the response has no CatalogNumbers
						// array, recording noData instead of success.
						return true;
					} else {
						JObject			    joItem, joPrice;
						JObject joResponseItems, joResponseCPricing, joRequestItems, joRequestCPricing;
						JArray jaItems, jaPrices, jaCustomerPricing;
						String				strDesc, strName;
						CHSC_DISTRIBUTORS       dist;
						String				strCustomerNumber = "", strAccount;

						// The upper-cased catalog becomes the part number of every row written
						// below and the key marked as queried.
						strPart = strCatalog;

						plc.addMessage(strCatalog + " - calling P2P to get pricing");

						if (plc.isForQuotes())
						{
							nOption = 2;
						} else {
							nOption = 1;
						}

						joRequestItems = new JObject();
						joRequestItems.set("Brand", connP2P.getManufacturerSettings().getP2PBrand());
						joRequestItems.set("Application", nOption);
						joRequestItems.set("Identifier", strCatalog);
						joRequestItems.set("AproxMatch", true);
						joRequestItems.set("Start", 0);
						joRequestItems.set("Max", 100);

						joResponseItems  = connP2P.callService(API_KEYS.GET_ITEMS, joRequestItems );

						if ((jaItems = joResponseItems.getArrayForKey("Prices")) != null) {
							dist            = plc.getDistributor();
							joResponseCPricing = null;

							if (dist != null) {
								strCustomerNumber = dist.getDistributorID();

								// The customer number starts as the distributor ID, then becomes
								// the account's number for this brand if that number is not blank,
								// or else the account's distributor ID; it keys the special prices
								// stored below.
								CHSC_DISTRIBUTORACCOUNTS acct = CHSC_DISTRIBUTORACCOUNTS.getAccount(context, strCustomerNumber, connP2P.getManufacturerSettings().getP2PBrand() );

								if (acct != null) {
									if (!NString.isBlank(acct.getAccountNumber())) {
										strCustomerNumber = acct.getAccountNumber();
									} else {
										strCustomerNumber = acct.getDistributorID();
									}
								}

								joRequestCPricing = new JObject();
								joRequestCPricing.set("Brand", connP2P.getManufacturerSettings().getP2PBrand());
								joRequestCPricing.set("Application", nOption);
								joRequestCPricing.set("Identifier", strCatalog);

								// The request carries the price-list context's customer account
								// number, not the resolved distributor customer number, and sends
								// null when there is no account.
								strAccount = plc.getCustomerAccount() == null ? null : plc.getCustomerAccount().getAccountNumber();
								joRequestCPricing.set("CustomerNumber", strAccount);
								joResponseCPricing = connP2P.callService(API_KEYS.GET_CUSTOMER_PRICING, joRequestCPricing);
								jaCustomerPricing = joResponseCPricing.getArrayForKey("Pricing");
							} else {
								jaCustomerPricing = null;
							}
							lm = null;

							for (int nItem=0; nItem < jaItems.getSize(); nItem++) {
								joItem = jaItems.getObject(nItem);
								// A fresh manager is made for each item, so only the one left in
								// lm after the loop is extended by customer pricing and reaches
								// the save below.
								lm = new ListManager(context, list);

								lm.setPartNumber(strPart);

								strDesc = joItem.getStringForKey("Description");
								lm.setDescription(strDesc);

								lm.setMFGPartNumber( joItem.getStringForKey("MFGPart") );
								lm.setMFGWarehouse( joItem.getStringForKey("MFGWarehouse") );
								lm.setSKU( joItem.getStringForKey("SKU") );
								lm.setStock( joItem.getStringForKey("Stock") );
								lm.setLeadTime( joItem.getStringForKey("LeadTime") );

								//  Set each price and commission for the different pricing levels.
								if (BDMath.isPositive(joItem.getBigDecimalForKey("BookPrice"))) {
									lm.setBookPrice(joItem.getBigDecimalForKey("BookPrice"));
									lm.setBookCommission(joItem.getBigDecimalForKey("BookCommission"));
								}

								if (BDMath.isPositive(joItem.getBigDecimalForKey("LowPrice")))
								{
									// A negative index means no level could be found or created,
									// for example when all 15 levels already carry other names,
									// and the price is skipped.
									if ((getCreateLevelWithName(context, list, LEVEL_LOW_NAME) >= 0))
									{
										lm.setPrice(LEVEL_LOW_NAME, joItem.getBigDecimalForKey("LowPrice"), joItem.getBigDecimalForKey("LowCommission"));
									}
								}

								if (BDMath.isPositive(joItem.getBigDecimalForKey("OverageablePrice")))
								{
									if ((getCreateLevelWithName(context, list, LEVEL_HIGH_NAME) >= 0))
									{
										lm.setPrice(LEVEL_HIGH_NAME, joItem.getBigDecimalForKey("OverageablePrice"), joItem.getBigDecimalForKey("OverageableCommission"));
									}
								}

								jaPrices = joItem.getArrayAtPath("OtherPrices");

								if (jaPrices != null) {
									for (int nIndex = 0; nIndex < jaPrices.getSize(); nIndex++)
									{
										joPrice = jaPrices.getObject(nIndex);
										strName = joPrice.getStringForKey("Name");
										// A blank Name returns -1 from the level lookup, so that
										// price is skipped.
										if ((getCreateLevelWithName(context, list, strName) >= 0))
										{
											lm.setPrice(strName, joPrice.getBigDecimalForKey("Price"), joPrice.getBigDecimalForKey("Commission"));
										}
									}
								}

								lm.setOverageSplit(joItem.getBigDecimalForKey("OverageSplit"));

								lm.setEffectiveEnd(joItem.getDateForKey("EffectiveEnd"));

								plc.addMessage("P2P Item added/updated - main price list");
							}

							if (jaCustomerPricing != null) {
								for (int nPrice = 0; nPrice < jaCustomerPricing.getSize(); nPrice++) {
									joPrice = jaCustomerPricing.getObject(nPrice);

									// Only non-null, non-zero special quoted prices are stored; if
									// the item loop made no manager, one is created for the part
									// here.
									if (joPrice.getBigDecimalForKey("SpecialQuotedPrice") != null && joPrice.getBigDecimalForKey("SpecialQuotedPrice").doubleValue() != 0) {
										if (lm == null) {
											lm = new ListManager(context, list);
											lm.setPartNumber(strPart);
										}

										Date dateEnd;
										
										if ( joPrice.getDateForKey("EffectiveEnd") != null )
										{
											dateEnd = joPrice.getDateForKey("EffectiveEnd");
										} else {
											//  set an expiration date for this pricing.
											dateEnd = DateUtil.addDays(context.getDBTime(), 7);
											System.out.println("NULL DATE ON PRICE - FAKING EXPIRATION IN 7 DAYS");
										}

										lm.setCustomerPrice(strCustomerNumber, "", joPrice.getBigDecimalForKey("SpecialQuotedPrice"), joPrice.getBigDecimalForKey("SpecialQuotedCommission"),
																				dateEnd	);
										plc.addMessage("P2P Item added/updated - exceptions price list");
									}
								}
							}

							// Nothing is saved or marked as queried when no items came back and no
							// special price qualified.
							if (lm != null) {
								lm.save();
								context.commit();

								queriedCatalog(strPart);
							}

							call.success();
						} else {
							call.noData();
						}
					}

				} else {
					call.noData();
				}
			} else {
				call.serverError("P2P service returned nothing");
			}
		} catch (Exception ex) {
			// Errors from settings, service calls or saves are logged and recorded on the tracker,
			// and the method then returns false.
			istad.util.Debug.log(ex);
			call.exception(ex);
		}

		return bFound;
	}

	//  Returns the index of the level named strName, creating it in the first blank level if it does not exist.
	int getCreateLevelWithName( UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, String strName) throws SQLException {
		String strListLevelName;
		int             nLevel = -1;

		if ( list != null && NString.isBlank(strName) == false) {
			// Levels 1 to 15 are searched, and the first exact name match wins.
			for( int nIndex=1; nIndex < 16; nIndex++ ) {
				strListLevelName = list.getLevelName(nIndex);
				if (NString.equals(strName, strListLevelName) == true) {
					nLevel = nIndex;
					break;
				}
			}

			//  Level does not exist, create new Level entry.
			if (nLevel < 0)
			{
				// For example, with levels 1 and 2 named "Book" and "Low Price" and level 3 blank,
				// a request for "High Price" finds no match and takes level 3.
				for( int nIndex=1; nIndex < 16; nIndex++ ) {
					if (NString.isBlank(list.getLevelName(nIndex))) {
						nLevel = nIndex;
						list.setLevelName(nLevel, strName);

						//  Set the Level Query Path when creating the known low price level.
						if (NString.equals(strName, LEVEL_LOW_NAME)) { list.setLevel1QPath(nLevel); list.setLevel1OPath(nLevel); }

						// The new level name is saved and committed at once, before the caller
						// sets any price on it.
						list.save(context.getAnyConnection());
						context.commit();
						break;
					}
				}
			}
		}
		
		// The result is -1 when the list is null, the name is blank, or no matching or blank level
		// exists.
		return nLevel;
	}

	public boolean hasQueriedCatalog( String catalog )
	{
		return hsParts.contains(catalog);
	}
	
	public void queriedCatalog( String catalog )
	{
		hsParts.add(catalog);
	}
	
}
