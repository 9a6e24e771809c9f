/*
 * Static helpers with no shared state. They save an uploaded file under a free name inside a
 * folder, produce an MD5 hex string, split extensions off file names, turn Czech text into URL
 * slugs, and format dates with Czech month names. The private constructor keeps the class from
 * being instantiated.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.Date;

public class Tool {

  private Tool() {
  }

  /**
   * Copies file into filePath and returns the name it was written under. If photo.jpg exists, it
   * tries 1_photo.jpg, then 2_photo.jpg, and so on; the replaceFirst drops the previous numeric
   * prefix before the new one is added.
   */
  public static String saveFile(File file, String filePath, String desiredFileName) throws Exception {
	String fileName = desiredFileName;
	FileOutputStream fileOutStream;
	FileInputStream fileInputStream;
	byte[] bytes;
	File fileToCreate;
	boolean exists = true;
	int i = 1;
	do {
	  fileToCreate = new File(filePath, fileName);
	  // Each candidate must resolve below filePath, so a name like ../x.jpg throws.
	  if (!isInside(new File(filePath, "."), fileToCreate)) {
		throw new IOException("Invalid file name: " + desiredFileName);
	  }
	  if (fileToCreate.exists()) {
		fileName = fileName.replaceFirst("[0-9]+_", "");
		fileName = i + "_" + fileName;
		i++;
	  } else {
		exists = false;
	  }

	} while (exists);
	fileOutStream = new FileOutputStream(fileToCreate);
	// The whole source is buffered in one array sized from file.length().
	bytes = new byte[(int) file.length()];
	fileInputStream = new FileInputStream(file);
	fileInputStream.read(bytes);
	fileInputStream.close();
	fileOutStream.write(bytes);
	fileOutStream.flush();
	fileOutStream.close();
	return fileName;
  }

  /**
   * Walks up from the canonical parent of file and returns true if any ancestor equals the
   * canonical base, at any depth.
   */
  private static boolean isInside(File base, File file) throws IOException {
	File canonicalBase = base.getCanonicalFile();
	for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
	  if (parent.equals(canonicalBase)) {
		return true;
	  }
	}
	return false;
  }

  public static String md5(String token) throws Exception {
	// Hashes the token's UTF-8 bytes.
	MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	messageDigest.update(token.getBytes("UTF-8"));
	// All 32 hex digits, leading zeros kept.
	return String.format("%032x", new BigInteger(1, messageDigest.digest()));
  }

  public static String removeExtension(String fileName) {
	// Strips only a final dot followed by letters: a.jpg becomes a, but a.mp3 stays unchanged
	// because of the digit.
	return fileName.replaceAll("\\.[a-zA-Z]+$", "");
  }

  public static String getExtension(String fileName) {
	// What follows the last dot, so photo.x.jpg and my photo.jpg become JPG. A name with no dot
	// comes back whole in upper case.
	return fileName.substring(fileName.lastIndexOf('.') + 1).toUpperCase();
  }

  /**
   * Lowercases, maps the listed accented letters to plain ones, deletes existing hyphens, joins
   * each run of spaces into one hyphen, then drops any other character. For example, Žlutý kůň -
   * test becomes zluty-kun-test.
   */
  public static String urlRewrite(String text) {
	text = text.toLowerCase();
	char[] toReplace = {'á', 'ä', 'č', 'ď', 'é', 'ě', 'ë', 'í', 'ň', 'ó', 'ö', 'ř', 'š', 'ť', 'ú', 'ů', 'ü', 'ý', 'ž'};
	char[] replaceBy = {'a', 'a', 'c', 'd', 'e', 'e', 'e', 'i', 'n', 'o', 'o', 'r', 's', 't', 'u', 'u', 'u', 'y', 'z'};

	for (int i = 0; i < toReplace.length; i++) {
	  text = text.replace(toReplace[i], replaceBy[i]);
	}
	text = text.replaceAll("-", "");
	text = text.replaceAll("[ ]+", "-");
	text = text.replaceAll("[^a-z0-9\\-]+", "");
	return text;
  }

  /**
   * Splits the default short format at a space into date and time, and the date at dots or
   * slashes. The fields are read as day, month and two-digit year, so 5.3.24 14:07 becomes 5.
   * března 2024 14:07.
   */
  public static String formatDate(Date d) {
	String formatted = DateFormat.getInstance().format(d);
	String[] month = {"ledna", "února", "března", "dubna", "května", "června", "července", "srpna", "září", "října", "listopadu", "prosince"};
	String[] part = formatted.split(" ");
	String[] date = part[0].split("\\.");
	if (date.length < 2) {
	  date = part[0].split("/");
	}
	String time = part[1];
	// mesic je cislovany od 1, pole od 0
	formatted = date[0] + ". " + month[Integer.valueOf(date[1]) - 1] + " 20" + date[2] + " " + time;
	return formatted;
  }

}
