/*
 * Checks Archive's two jobs on manufacturer attachments, each against a database loaded from the
 * seed file: saving an uploaded price file under a dated archive name, and deleting old archives.
 * attach backdates CreateDate by whole days, so deletion by age can be tested without waiting.
 */
package ingen.oasis.p2p.feature.pricing.fileupload.fileprocessing.archive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.oasis.ExampleHost;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.sql.Database;

class ArchiveTest
{
	static UserContext context() throws Exception
	{
		Database db = new Database();
		// A fresh database for each test, so attachments added in one test never show up in
		// another.
		db.load(ExampleHost.class.getResourceAsStream("/oasis-seed.json"));
		return UserLogin.signIn(db, "jsmith");
	}

	static void attach(UserContext ctx, CHSC_MANUFACTURERS mfg, String name, int nDaysOld, String text) throws Exception
	{
		CHSC_MANUFACTURER_ATTACHMENTS att = (CHSC_MANUFACTURER_ATTACHMENTS) mfg.newAttachment(ctx);
		att.setFileName(name);
		att.setAttachment(text.getBytes());
		// The product is computed in long: 40 days gives 3,456,000,000 ms, beyond the int range.
		att.set("CreateDate", new Date(System.currentTimeMillis() - nDaysOld * 86400000L));
		att.save(ctx.getAnyConnection());
	}

	static List<String> names(UserContext ctx) throws Exception
	{
		return ctx.find(CHSC_MANUFACTURER_ATTACHMENTS.class, "ManufacturerID", "ACME").stream()
			.map(CHSC_MANUFACTURER_ATTACHMENTS::getFileName).collect(Collectors.toList());
	}

	@Test
	void saveFileAsAttachmentAttachesTheFileToTheManufacturer(@TempDir Path dir) throws Exception
	{
		UserContext ctx = context();
		File file = Files.write(dir.resolve("prices.csv"), new byte[] { 1, 2, 3 }).toFile();
		Archive.saveFileAsAttachment(ctx, ctx.first(CHSC_MANUFACTURERS.class, "ManufacturerID", "ACME"), file);
		// The expected name puts PRICE_FILE_UPLOAD_ before the original name and appends today's
		// date and .xlsx, whatever the file's own extension.
		String name = "PRICE_FILE_UPLOAD_prices.csv_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + ".xlsx";
		CHSC_MANUFACTURER_ATTACHMENTS att = CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(ctx, "ACME", name);
		// On failure, the message lists the names actually attached.
		assertNotNull(att, names(ctx).toString());
		assertArrayEquals(new byte[] { 1, 2, 3 }, att.getAttachment());
	}

	@Test
	void deleteOldAttachmentsDeletesOnlyOldArchivesAndHonoursTheDaysTag() throws Exception
	{
		UserContext ctx = context();
		CHSC_MANUFACTURERS mfg = ctx.first(CHSC_MANUFACTURERS.class, "ManufacturerID", "ACME");
		attach(ctx, mfg, "PRICE_FILE_UPLOAD_old.xlsx", 40, "x");
		attach(ctx, mfg, "PRICE_FILE_UPLOAD_new.xlsx", 10, "x");
		attach(ctx, mfg, "notes.txt", 40, "x");
		// With 30 days, only the 40-day-old PRICE_FILE_UPLOAD file goes; the 10-day archive and
		// the unrelated notes.txt stay, and P2P.xml comes from the seed data.
		Archive.deleteOldAttachments(ctx, mfg, 30);
		assertEquals(List.of("P2P.xml", "PRICE_FILE_UPLOAD_new.xlsx", "notes.txt"), names(ctx));

		// A P2P_Pricing_Archive_Days tag of 5 overrides the 30 passed in, so the 10-day archive is
		// now old enough to delete.
		attach(ctx, mfg, "P2P_Pricing_Archive_Days", 0, "5");
		Archive.deleteOldAttachments(ctx, mfg, 30);
		assertEquals(List.of("P2P.xml", "notes.txt", "P2P_Pricing_Archive_Days"), names(ctx));
	}
}
