package ingen.oasis.p2p.feature.pricing.fileupload.fileprocessing.archive;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/*
 * Handles creation of archives pertaining to this feature
 * 
 */

public class Archive {
	
	/**
	 * Saves a File object to an attachment object
	 * 	Attached to the CHSC_MANUFACTURERS object so the archive is tied to Manufacturers
	 * @param context user context
	 * @param mfg manufacturer that the file belongs to
	 * @param file file object
	 */
	public static void saveFileAsAttachment( UserContext context, CHSC_MANUFACTURERS mfg, File file )
	{
		try
		{
			CHSC_MANUFACTURER_ATTACHMENTS attDoc = (CHSC_MANUFACTURER_ATTACHMENTS)mfg.newAttachment(context);
			// The date has day precision, so two uploads of the same file on one day get the same
			// name and description.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
			
			// The name always ends in ".xlsx", whatever the uploaded file's type.
			attDoc.setFileName( "PRICE_FILE_UPLOAD_" + file.getName() + "_" + sdf.format(context.getDBTime()) + ".xlsx" );
			attDoc.setDescription( "PRICE_FILE_UPLOAD_" + file.getName() + "_" + sdf.format(context.getDBTime()) );
			attDoc.setAttachment( file );
			attDoc.save( context.getAnyConnection() );
		}
		catch( Exception ex ) //  Catch exception but continue processing
		{
			System.out.println( "Failed attempting to create archive of input file" );
			System.out.println( "Continuing with regular processing..." );
		}
	}
	
	/**
	 * Deletes archived files that are older than the number of days specified
	 * @param context user context
	 * @param mfg manufacturer that the attachment belongs to
	 * @param nDays the amount of days in which a file is considered "old"
	 */
	public static void deleteOldAttachments( UserContext context, CHSC_MANUFACTURERS mfg, int nDays )
	{
		try
		{
			// Check if a setting exists and update the nDays parameter
			CHSC_MANUFACTURER_ATTACHMENTS att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment( context, mfg.getManufacturerID(), "P2P_Pricing_Archive_Days" );
			if ( att != null ) // check if there's an existing setting
			{
				String strDays = att.getTagValue();
				// A stored tag value overrides the caller's day count. A value that is not a
				// number throws and stops the whole cleanup.
				nDays = Integer.parseInt(strDays);
			}
			
			// Go through each attachment and check if it is older than the days specified
			Calendar calDaysAgo = Calendar.getInstance();
			// With nDays at zero, every archive created before now is deleted.
			calDaysAgo.add( Calendar.DAY_OF_YEAR, -nDays );
			ArrayList<IAttachment> alAtts = mfg.getAttachments( context );
			
			for( IAttachment iatt : alAtts )
			{
				if ( iatt != null && iatt instanceof CHSC_MANUFACTURER_ATTACHMENTS )
				{
					// Check if the attachment is a price file upload archive and if the create date is before the daysAgo date
					if ( ((CHSC_MANUFACTURER_ATTACHMENTS)iatt).getFileName().toUpperCase().startsWith("PRICE_FILE_UPLOAD") 
							&& ((CHSC_MANUFACTURER_ATTACHMENTS)iatt).getCreateDate().before( calDaysAgo.getTime() ) )
					{
						// Delete
						((CHSC_MANUFACTURER_ATTACHMENTS)iatt).delete( context.getAnyConnection() );
					}
				}
			}
			
			// Save the object
			mfg.save( context.getAnyConnection() );
		}
		catch( Exception ex ) //  Catch exception but continue processing
		{
			System.out.println( "Failed attempting to delete older attachment data" );
			System.out.println( "Continuing with regular processing..." );
		}
	}
	
}
