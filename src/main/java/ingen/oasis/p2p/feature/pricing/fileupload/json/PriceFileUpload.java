/*
 * Handles a JSON price-list upload for one manufacturer brand. process resolves the brand,
 * validates the request, loads configuration, builds or reuses a parts list, applies each Data row
 * through a ListManager, and then saves the list. The steps must run in that order because later
 * ones read instance fields set by earlier ones: mfg from setMfg, datePriceExpires and the
 * advanced cal from setValues, and the level names and territory map from setList. Messages from
 * every step collect in alResponses, and updateResponse copies them into the reply with a Success
 * or Failure status.
 */
package ingen.oasis.p2p.feature.pricing.fileupload.json;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.plu.loader.ListManager;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JString;
import norian.json.JValue;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class PriceFileUpload 
extends APIListing 
{
	UserContext context;
	CHSC_MANUFACTURERS mfg;
	/**
	 * Set only for a Replace upload that found an existing list; manageLists deletes it just
	 * before saving the new one.
	 */
	CHSC_MANUFACTURER_PARTS_LIST originalMfgList;

	/**
	 * Static, so the names added by setValues are shared by all instances.
	 */
	static HashSet<String> hSupportedColumns = new HashSet<String>();
	
	/**
	 * Maps a territory level number (3 to 15) to the name given in LevelNames; setList fills it
	 * and processData reads it to label territory prices.
	 */
	HashMap<Integer,String> hTerritoryPriceLevels = new HashMap<Integer,String>();
	/**
	 * Names for the Low and Overageable levels, taken from LevelNames in setList and passed to
	 * ListManager.setPrice for each row.
	 */
	String strLowLevelName,
		   strOverageableLevelName;
	
	/**
	 * Holds the time the instance was created until setValues moves it forward by the
	 * price-expiration days; setList then uses that shifted time for the new list.
	 */
	Calendar cal = Calendar.getInstance();
	Date datePriceExpires;
	Configuration configuration = new Configuration();
	JArray alResponses = new JArray();

	
    /**
     * An early validation failure returns with Status Failure before any list is built, but a
     * SQLException thrown by setList propagates to the caller.
     */
    public JObject process(
    		APIContext	ctx,
    		IMonitor	mon,
    		JObject		jResponse,
    		JObject		jRequest,
    		MimeMessage	mm
    		)
    	throws SQLException 
    {	
    	System.out.println(jRequest);

		context = ctx.getUserContext();
		
		// set up the MFG area
		if( !setMfg( jRequest, jResponse ) )
		{
			updateResponse(jResponse,false);
			return jResponse;
		}
		
		// validate data
		if( !validate( jRequest, jResponse ) )
		{
			updateResponse(jResponse,false);
			return jResponse;
		}
		
		// set some values used everywhere
		if( !setValues( jRequest, jResponse ) )
		{
			updateResponse(jResponse,false);
			return jResponse;
		}
		
		CHSC_MANUFACTURER_PARTS_LIST newMfgList = setList( jRequest, jResponse );
		
		ListManager lm = new ListManager( context, newMfgList );

		// Data is known to be non-empty here because validate already rejected a missing or empty
		// array.
		JArray aData = jRequest.getArrayForKey( "Data" );
		
		boolean bSuccess, bProcessedWithoutError = true;
		
		// Rows that are not JSON objects are skipped without a message; if no row is an object,
		// bProcessedWithoutError stays true and the list is still saved.
		for( int nIndex = 0; nIndex < aData.getSize(); nIndex++ )
		{
			JValue jValue = aData.get( nIndex );
			
			if( jValue instanceof JObject )
			{
				JObject jObject = (JObject)jValue;
				
				// processData commits each row itself, so rows before a failing one are already
				// committed when the loop stops.
				bProcessedWithoutError = processData( jObject, lm, jResponse );

				if( !bProcessedWithoutError )
				{
					// Turns the zero-based index into a one-based row number for the message, so a
					// failure at index 0 reports row 1.
					nIndex++;
					addErrorMessage( "Process", "Error encountered processing data row " + nIndex );
					break;
				}
			}
		}

		// The reported count is the size of Data, including skipped non-object rows and skipped
		// parts.
		if( bProcessedWithoutError )
		{
			// data applied without error, so save the product list
			addInfoMessage( "RowsProcessed", aData.getSize() + " rows processed" );
			
			if( manageLists( newMfgList, jResponse  ) )
			{
				addSuccessMessage( "Price file updated successfully" );
				bSuccess = true;
			}
			else
			{
				bSuccess = false;
				addErrorMessage( "Problem Saving Price List", "Price list not updated" );
			}
		}
		else
		{
			bSuccess = false;
			addErrorMessage( "Problem During Processing", "Process aborted without updating price list" );
		}
		
		updateResponse(jResponse,bSuccess);
		return jResponse;
    }
    
 	/**
 	 * Each message is a one-key object appended to alResponses, so the reply lists messages in the
 	 * order they were added.
 	 */
 	public void addErrorMessage( String strKey, String strMessage )
	{
		JObject jObject = new JObject();
		jObject.set( strKey, strMessage );

		alResponses.add( jObject );
	}
	
	/**
	 * The key is always Exception and the value is the stack trace text from Debug.
	 */
	public void addExceptionMessage( Exception ex )
	{
		JObject jObject = new JObject();
		jObject.set( "Exception", Debug.getInstance().getStackTrace( ex ) );

		alResponses.add( jObject );
	}
	
	public void addInfoMessage( String strKey, String strMessage )
	{
		JObject jObject = new JObject();
		jObject.set( strKey, strMessage );

		alResponses.add( jObject );
	}
	
	public void addSuccessMessage( String strMessage )
	{
		JObject jObject = new JObject();
		jObject.set( "Success", strMessage );

		alResponses.add( jObject );
	}
		
	public void updateResponse( JObject jResponse, boolean bSuccess )
	{
		if( bSuccess )
		{
			jResponse.set("Status", "Success" );
		}
		else
		{
			jResponse.set("Status", "Failure" );
		}
		
		// Information is left out of the reply when no messages were added.
		if( alResponses.getSize() > 0 )
		{
			jResponse.set( "Information", alResponses ); 
		}
	}

	/**
	 * Looks up the manufacturer by the trimmed Brand string. On a new instance mfg is still null
	 * after a SQLException, so that case records the exception and also the "no valid mfg entry"
	 * message.
	 */
	public boolean setMfg( JObject jRequest, JObject jResponse )
	{
		boolean bValid = true;
		
		if( jRequest.getForKey( "Brand" ) == null )
		{
			addErrorMessage( "Brand", "'Brand' is a required parameter" );

			bValid = false;
		}
		else
		{
			String strMFG = jRequest.getForKey( "Brand" ).getStringValue().trim();
			
			try
			{
				mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strMFG );
			}
			catch( SQLException ex )
			{
				addErrorMessage( "Brand Exception", "No valid mfg entry found for " + strMFG );
				addExceptionMessage( ex );
				bValid = false;
			}
			
			if( mfg == null )
			{
				addErrorMessage( "Brand:" + strMFG, "No valid mfg entry found for " + strMFG );
				bValid = false;
			}
		}
		
		return bValid;
	}

	/**
	 * Checks every rule before returning, so one request can produce several error messages.
	 * Action must be exactly Update or Replace, matched case-sensitively.
	 */
	public boolean validate( JObject jRequest, JObject jResponse )
	{
		boolean bValid = true;
		
		if( jRequest.getForKey( "Action" ) == null )
		{
			addErrorMessage( "Action", "'Action' with a choice of 'Update' or 'Replace' is a required parameter" );
			
			bValid = false;
		}
		else
		{
			String strAction = jRequest.getForKey( "Action" ).getStringValue();

			if( NString.blank( strAction ) )
			{
				addErrorMessage( "Action", "'Action' with a choice of 'Update' or 'Replace' is a required parameter" );
				bValid = false;
			}
			else
			{
				if( !strAction.equals( "Update" ) && !strAction.equals( "Replace" ) )
				{
					addErrorMessage( "Action:"+strAction, "'Action' with a choice of 'Update' or 'Replace' is a required parameter" );
					bValid = false;
				}
			}
		}
		
		if( jRequest.getForKey( "LevelNames" ) == null )
		{
			addErrorMessage( "LevelNames", "'LevelNames' is a required parameter" );

			bValid = false;
		}

		// 	"PartNumber" and one or more columns with prices for the following column names:
		//	"P-Low","P-Overageable"
		//	P-3, P-4, P-5, P-6, P-7, P-8, P-9, P-10, P-11, P-12, P-13, P-14, or P-15
				
		JArray aData = jRequest.getArrayForKey( "Data" );
		
		if( aData == null || aData.getSize() == 0 )
		{
			addErrorMessage( "Data", "'Data[]' array is a required parameter" );

			bValid = false;
		}
		else
		{
			boolean bPriceFound = false;

			// Only the first Data row is inspected. It passes if any key is P-Low, P-Overageable
			// or a territory key from P-3 to P-15; commission keys are not checked here.
			JValue jValue = aData.get( 0 );
			
			if( jValue instanceof JObject )
			{
				JObject jObject = (JObject)jValue;

				ArrayList<String> alKeys = jObject.getKeys();
				
				if( alKeys != null && !alKeys.isEmpty() )
				{
					for( String strKey : alKeys )
					{
						if( strKey.equals( "P-Low" ) || strKey.equals( "P-Overageable" ) )
						{
							bPriceFound = true;
						}
						else if( isTerritoryPriceLevel( strKey ) )
						{
							bPriceFound = true;
						}				
					}
				}
			}
			
			if( !bPriceFound )
			{
				addErrorMessage( "Data", "No pricing data found" );
				bValid = false;
			}
		}
		
		return bValid;
 	}

	
	/**
	 * Accepts levels 3 to 15 only: P-3 and P-15 qualify, while P-2, P-16 and P-Low do not, since a
	 * non-numeric suffix yields -1.
	 */
	public boolean isTerritoryPriceLevel( String strColumnValue )
	{
		int nPriceLevel = getTerritoryPriceLevel( strColumnValue );
		
		return (nPriceLevel > 2 && nPriceLevel < 16);
	}
	
	/**
	 * Returns -1 unless the text after P- is numeric; a numeric suffix goes through
	 * BigDecimal.intValue, which drops any fractional part.
	 */
	public int getTerritoryPriceLevel( String strColumnValue )
	{
		int nPriceLevel = -1;

		if( strColumnValue.startsWith( "P-" ) )
		{
			String strLevel = strColumnValue.substring( "P-".length(), strColumnValue.length() );
			
			if( StringExtras.isNumber( strLevel ) )
			{
				BigDecimal bd = StringExtras.getNumber( strLevel );
				nPriceLevel = bd.intValue();
			}
		}
		
		return nPriceLevel;
	}
	
	/**
	 * For P-EXC: and C-EXC: keys this returns the text after the first colon, so P-EXC:1001 gives
	 * 1001; any other key gives an empty string.
	 */
	public String getExceptionAccount( String strColumnValue )
	{
		String strAccount = "";
		
		if( strColumnValue.startsWith( "P-EXC:" ) 
		|| strColumnValue.startsWith( "C-EXC:" ) )
		{
			strAccount = strColumnValue.substring( strColumnValue.indexOf( ":" ) + 1, strColumnValue.length() );
		}
		
		return strAccount;
	}


	/**
	 * Tag values are parsed with Integer.parseInt, so a non-numeric tag or EffectiveEndDays ends
	 * the upload with a Failure status, like a database error.
	 */
	public boolean setValues( JObject jRequest, JObject jResponse )
	{
		// Tag attachments on the manufacturer override the Configuration defaults, and an
		// EffectiveEndDays value in the request takes precedence over the
		// P2P_Pricing_Effective_End_Days tag.
		try
		{
			CHSC_MANUFACTURER_ATTACHMENTS att = 
					CHSC_MANUFACTURER_ATTACHMENTS
						.getTagAttachment( context, mfg.getManufacturerID(), "P2P_Pricing_Progress_Counter" );

			if( att != null )
			{
				configuration.setThreshold( att.getTagValue() );
			}

			att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment( context, mfg.getManufacturerID(), "P2P_Pricing_Archive_Days" );

			if( att != null )
			{
				configuration.setDaysTilArchiveExpiration( att.getTagValue() );
			}

			if( jRequest.getForKey( "EffectiveEndDays" ) != null )
			{
				configuration.setDaysTilPriceExpiration( jRequest.getForKey( "EffectiveEndDays" ).getStringValue() );
			}
			else
			{		
				att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment( context, mfg.getManufacturerID(), "P2P_Pricing_Effective_End_Days" );

				if( att != null )
				{
					configuration.setDaysTilPriceExpiration( att.getTagValue() );
				}
			}

			// With the default of 90 days, an upload run on day D expires on D plus 90; the sample
			// request's EffectiveEndDays of 1 makes it the next day.
			cal.add( Calendar.DAY_OF_YEAR, configuration.getDaysTilPriceExpiration() );

			datePriceExpires = cal.getTime();

			// A HashSet ignores duplicates, so repeated uploads leave these eight names in the
			// set.
			hSupportedColumns.add( "PARTNUMBER" );
			hSupportedColumns.add( "DESCRIPTION" );
			hSupportedColumns.add( "MFGPART" );
			hSupportedColumns.add( "EFFECTIVEEND" );    		
			hSupportedColumns.add( "LEADTIME" );
			hSupportedColumns.add( "UNITQUANTITY" );
			hSupportedColumns.add( "PARTQUANTITY" );
			hSupportedColumns.add( "MFGWAREHOUSE" );

			return true;
		}
		catch( SQLException | NumberFormatException ex )
		{
			addExceptionMessage( ex );
			return false;
		}
	}

	
 	/**
 	 * A resale-only manufacturer is switched to buy/sell and committed before the list is read, so
 	 * that change persists even if later steps fail.
 	 */
 	public CHSC_MANUFACTURER_PARTS_LIST setList( JObject jRequest, JObject jResponse )
 		throws SQLException
 	{
 	    // If this is a 'resale only' line, convert to buy/sell
 	    if( mfg.isResaleOnly() )
 	    {
 	        Connection conn = context.getAnyConnection();

 			mfg.setResaleOnly( "N" );
 			mfg.setBuySellOk( "Y" );

 			mfg.save( conn );
 			
 			conn.commit();
 	    }

 	    // pick up existing list
 		CHSC_MANUFACTURER_PARTS_LIST mfgList = 
 				CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList( context, mfg, context.getAssignedTerritoryID() );

 		String strAction = jRequest.getStringForKey( "Action" );
 		
 		// Replace always builds a fresh list and leaves deleting the old one to manageLists.
 		// Update reuses the existing list and creates one only when none exists. Action is read
 		// without a null check because validate has already required it.
 		if( strAction.equals( "Replace" ) )
 		{
 			if( mfgList != null )
 			{
	 			// marked here, deleted later when the new list is saved
	 			originalMfgList = mfgList;
 			}
 			
 			// cal was already advanced in setValues, so cal.getTime() here is the price expiration
 			// time, not the current time.
 			mfgList = new CHSC_MANUFACTURER_PARTS_LIST( context, mfg, mfg.getManufacturerID() + "_P2PPriceList", Styles.getInstance().DFormat( cal.getTime() ) );
 		}
 		else
 		{
 			if( mfgList == null )
 			{
 				mfgList = new CHSC_MANUFACTURER_PARTS_LIST( context, 
 															mfg, 
 															mfg.getManufacturerID() + "_P2PPriceList", 
 															Styles.getInstance().DFormat( cal.getTime() ) );
 			}
 			else
 			{
 				mfgList.setDescription( "Updated: " + context.getDBTime() );
 			}
 		}
 		
 		mfgList.setEffectiveStart( context.getDBTime() );
 		mfgList.setEffectiveEnd( datePriceExpires );
			
 		// Low takes level 1 with code 4, and Overageable takes the next level with code 1, so
 		// Overageable lands on level 1 when Low is blank.
 		int nLevel = 1;
 		
 		JValue jValue = jRequest.getForKey( "LevelNames" );

 		if( jValue instanceof JObject )
 		{
 			JObject jObject = (JObject)jValue;
 			
 			if( !NString.blank( jObject.getStringForKey( "Low" ) ) )
 			{
 				strLowLevelName = jObject.getStringForKey( "Low" );
 				
 				mfgList.setLevelName( nLevel, strLowLevelName );
 				mfgList.setLevelCode( nLevel, 4 );
 				
 				nLevel++;
 			}

 			if( !NString.blank( jObject.getStringForKey( "Overageable" ) ) )
 			{
 				strOverageableLevelName = jObject.getStringForKey( "Overageable" );
 				
 				mfgList.setLevelName( nLevel, strOverageableLevelName );
 				mfgList.setLevelCode( nLevel, 1 );
 			}

 			// Each territory key sets its own level number, so P-3 sets level 3. The same number
 			// keys hTerritoryPriceLevels, which lets processData turn a row key like P-3 back into
 			// the name given here.
 			for( String strKey : jObject.getKeys() )
 			{
 				if( isTerritoryPriceLevel( strKey ) )
 				{
 					mfgList.setLevelName( getTerritoryPriceLevel( strKey ), jObject.getStringForKey( strKey ) );
 					mfgList.setLevelCode( getTerritoryPriceLevel( strKey ), 4 );
 					
 					hTerritoryPriceLevels.put( getTerritoryPriceLevel( strKey ), jObject.getStringForKey( strKey ) );
 				}				
 			}
 		}
 		
 		// set the quick price paths for the list
 		mfgList.setLevel1QPath( 1 );
 		mfgList.setLevel1OPath( 1 );
 		
 		return mfgList;
 	}
 	
 	/**
 	 * Applies one row and commits it; any exception is recorded and turns into false, which stops
 	 * the loop in process. When the PartNumber is blank or ListManager yields no data object, the
 	 * row is reported as "Part skipped" but still counts as success.
 	 */
 	public boolean processData( JObject jObject, ListManager lm, JObject jResponse )
 	{
 		boolean bDataApplied = true;
 		
 		try
 		{
 			Connection conn = context.getAnyConnection();
 			
 			// doesn't directly matter if its a price or any other host of values, we'll start with
 			// this and go on from here
 			Date datePartSpecific = null;
 			String strPart = jObject.getStringForKey( "PartNumber" );
 			
 			CHSC_MANUFACTURERPARTSLISTDATA part = null;
 			
 			if( !NString.blank( strPart ) )
 			{
 				lm.setPartNumber( strPart );
 				part = lm.getDataObject();
 			}
 			
 			if( part == null )
 			{
 				addErrorMessage( strPart, "Part skipped" );
 				
 				return true;
 			}
 			
 			if( !NString.blank( jObject.getStringForKey( "Description" ) ) )
 			{
 				lm.setDescription( jObject.getStringForKey( "Description" ) );
 			}

 			if( !NString.blank( jObject.getStringForKey( "MFGPart" ) ) )
 			{
 				lm.setMFGPartNumber( jObject.getStringForKey( "MFGPart" ) );
 			}

 			if( !NString.blank( jObject.getStringForKey( "LeadTime" ) ) )
 			{
 				part.setLeadTimeT( jObject.getStringForKey( "LeadTime" ) );
 			}

 			if( !NString.blank( jObject.getStringForKey( "UnitQuantity" ) ) )
 			{
 				part.setUnitQuantity( jObject.getStringForKey( "UnitQuantity" ) );
 			}

 			if( !NString.blank( jObject.getStringForKey( "PartQuantity" ) ) )
 			{
 				part.setPartQuantity( jObject.getStringForKey( "PartQuantity" ) );
 			}

 			if( !NString.blank( jObject.getStringForKey( "MFGWarehouse" ) ) )
 			{
 				part.setMFGWarehouse( jObject.getStringForKey( "MFGWarehouse" ) );
 			}

 			if( !NString.blank( jObject.getStringForKey( "MFGWarehouse" ) ) )
 			{
 				part.setMFGWarehouse( jObject.getStringForKey( "MFGWarehouse" ) );
 			}

 			// Do the main levels
 			if( !NString.blank( jObject.getStringForKey( "P-Low" ) ) && !NString.blank( jObject.getStringForKey( "C-Low" ) ) )
 			{
 				// A main level is written only when both its price and its commission are present;
 				// a price without its C- partner is ignored without a message.
 				BigDecimal bdLowPrice = jObject.getBigDecimalForKey( "P-Low" );
 				BigDecimal bdLowCommission = jObject.getBigDecimalForKey( "C-Low" );

 				lm.setPrice( strLowLevelName, bdLowPrice, bdLowCommission );
 			}
 			
 			if( !NString.blank( jObject.getStringForKey( "P-Overageable" ) ) && !NString.blank( jObject.getStringForKey( "C-Overageable" ) ) )
 			{
 				BigDecimal bdOverageablePrice = jObject.getBigDecimalForKey( "P-Overageable" );
 				BigDecimal bdOverageableCommission = jObject.getBigDecimalForKey( "C-Overageable" );
 				
 				lm.setPrice( strOverageableLevelName, bdOverageablePrice, bdOverageableCommission );
 			}
			
 			if( !NString.blank( jObject.getStringForKey( "BookPrice" ) ) )
 			{
 				BigDecimal bdBookPrice = jObject.getBigDecimalForKey( "BookPrice" );

 				lm.setBookPrice( bdBookPrice );
 			}
			
 			if( !NString.blank( jObject.getStringForKey( "BookCommision" ) ) )
 			{
 				BigDecimal bdBookCommission = jObject.getBigDecimalForKey( "BookCommision" );

 				lm.setBookCommission( bdBookCommission );
 			}
 			
 			// do "EffectiveEnd" fields override the default price list expiration plug
 			JValue jValue = jObject.getForKey( "EffectiveEnd" );
 			
 			// A JString date is parsed with DateUtil.parseToDatabaseStandard. Any exception or
 			// unrecognised value leaves datePartSpecific null, so the list-wide expiration stays
 			// in force for this row.
 			if( jValue != null )
 			{
 				if( !NString.blank( jValue.getStringValue() ) )
 				{
 					try
 					{
 						Object oValue = jValue;

 						if( oValue instanceof Date )
 						{
 							Date date = (Date)oValue;

 							if( DateUtil.isValidDate( date ) )
 							{
 								datePartSpecific = date;
 							}
 							else
 							{
 								datePartSpecific = null;
 							}
 						}
 						else if( oValue instanceof JString )
 						{
 							JString jString = (JString)oValue;
 							
 							String strDate = jString.getStringValue().trim();
 							
 							datePartSpecific = DateUtil.parseToDatabaseStandard( strDate );
 						}
 						else
 						{
 							datePartSpecific = null;
 						}
 					}
 					catch( Exception ex )
 					{
 						// nominal
 						datePartSpecific = null;
 					}
 	 				
 	 				if( datePartSpecific != null )
 	 				{
 	 					lm.setEffectiveEnd( datePartSpecific );
 	 				}
 				}
 			}

 			// do all other levels
 			for( String strKey : jObject.getKeys() )
 			{
 				if( isTerritoryPriceLevel( strKey ) )
 				{
 					// set the related data field lookup pairs
 					BigDecimal bdTerritoryPrice = jObject.getBigDecimalForKey( strKey );

 					// Builds the commission key by swapping the leading P for C, so P-3 pairs with
 					// C-3.
 					String strCommissionKey = "C" + strKey.substring( 1 );
 					
 					BigDecimal bdTerritoryCommission = jObject.getBigDecimalForKey( strCommissionKey );
 					
 					// The level name comes from hTerritoryPriceLevels, so each territory price is
 					// filed under the name supplied for that level in LevelNames.
 					lm.setPrice( hTerritoryPriceLevels.get( getTerritoryPriceLevel( strKey ) ), bdTerritoryPrice, bdTerritoryCommission );
 				}				
 			}
 			
 			for( String strKey : jObject.getKeys() )
 			{
 	 			// Customer-exception prices use keys like P-EXC:1001 with the commission under
 	 			// C-EXC:1001; the account is trimmed before the commission key is built.
 	 			if( strKey.startsWith( "P-EXC:" ) )
 	 			{
 	 				String strExceptionAccount = getExceptionAccount( strKey ).trim();
 	 				
 					BigDecimal bdExceptionPrice = jObject.getBigDecimalForKey( strKey );
 					
 					String strCommissionKey = "C-EXC:" + strExceptionAccount;
 					
 					BigDecimal bdExceptionCommission = jObject.getBigDecimalForKey( strCommissionKey );

 					// default to the price file expiration date plug when no part specific date was given
 					Date dateExpires;
 					
 					// A valid row-level EffectiveEnd takes precedence over datePriceExpires from
 					// setValues.
 					if( datePartSpecific != null )
 					{
 						dateExpires = datePartSpecific;
 					}
 					else
 					{
 						dateExpires = datePriceExpires;
 					}
 					
 					lm.setCustomerPrice( strExceptionAccount, "", bdExceptionPrice, bdExceptionCommission, dateExpires );
 	 			}				
 			}
 			
 			// Because each row is saved and committed separately, a later failure does not undo
 			// rows already applied.
 			lm.save();
 			
 			conn.commit();
 		}
 		catch( Exception ex )
 		{
 			addExceptionMessage( ex );
 			
 			bDataApplied = false;
 		}

 		return bDataApplied;
 	}
 	
 	
 	/**
 	 * Deletes the replaced list, then activates and saves the new one and commits once. A failure
 	 * adds an error message and the stack trace and returns false, which process reports as
 	 * Failure.
 	 */
 	public boolean manageLists( CHSC_MANUFACTURER_PARTS_LIST newMfgList, JObject jResponse )
 	{
 		boolean bSuccess = true;
 		
 		try
 		{
 			Connection conn = context.getAnyConnection();

 			if( originalMfgList != null )
 			{
 				originalMfgList.delete( conn );
 			}

 			newMfgList.activate( context );
 			newMfgList.save( conn );
 			
 			conn.commit();
 		}
 		catch( Exception ex )
 		{
 			addErrorMessage( "Price List", "Error attempting to save new price list" );
 			addExceptionMessage( ex );
 			
 			bSuccess = false;
 		}

 		return bSuccess;
 	}
 	
 	
 	/**
 	 * Holds the upload settings, with defaults of 100 for the progress threshold and 90 days for
 	 * archive and price expiration that apply when no tag or request value overrides them.
 	 */
 	public class Configuration
 	{
 		private Configuration() {}
 		
 		private int nConfigThreshold = 100;
 		private int nDaysTilArchiveExpiration = 90;
 		private int nDaysTilPriceExpiration = 90;
 		
 		public int getThreshold()
 		{
 			return nConfigThreshold;
 		}
 		public void setThreshold( String strValue )
 		{
 			nConfigThreshold = Integer.parseInt( strValue );
 		}
 		
 		public int getDaysTilArchiveExpiration()
 		{
 			return nDaysTilArchiveExpiration;
 		}
 		public void setDaysTilArchiveExpiration( String strValue )
 		{
 			nDaysTilArchiveExpiration = Integer.parseInt( strValue ); 			
 		}
 		
 		public int getDaysTilPriceExpiration()
 		{
 			return nDaysTilPriceExpiration;
 		}
 		public void setDaysTilPriceExpiration( String strValue )
 		{
 			nDaysTilPriceExpiration = Integer.parseInt( strValue );
 		}
 	}
}
