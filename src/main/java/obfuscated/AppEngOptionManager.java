/*
 * Holds the app's engineering and debug options. It reads and writes them in one
 * shared-preferences file, named after the package plus "_preferences_new", copies several of them
 * into GlobalSettingsAgent flags and passes some to the native layer through JNIBridge. It also
 * manages files under the app's files directory: it copies configuration files in from external
 * storage or a temp dir, rewrites the custom XML config, makes "_DC" copies of database files for
 * decryption, and deletes logs and zips. Log sharing and mailing go to
 * AutoLogPublisherIntentService as queued intents. Most methods need setContext on the shared
 * instance first, and several setters finish their work on a new thread after returning.
 */
package obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import com.kn.jni.KN_GENERIC_API_ID;
import com.fenmezo.jni.JNIBridge;
import com.fenmezo.ui.util.logger.AutoLogPublisherIntentService;
import com.zalvidor.waveoncloudptt.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class AppEngOptionManager
{
	private static final String TAG = "com.fenmezo.ui.util.AppEngOptionMgr";

	/**
	 * Set through setContext and used by almost every method to reach the preferences file and the
	 * files directory. Getters such as getAutoLogPublishState, isLoggerEnabled and
	 * getRootDetectMacro fill it from AppContextHolder.getAppContext() when it is null and keep
	 * that value. Other methods either skip their work when it is null or hit an exception, which
	 * is caught and logged or passed to the caller.
	 */
	public Context context = null;
	public final Vector<String> 			cellServerUrls = new Vector<String>();
	public final Vector<String> 			wifiServerUrls = new Vector<String>();
	public final Vector<String> 			smsAddressList = new Vector<String>();
	/**
	 * Collects every "_DC" path that createDecryptMcdDbFiles writes, including the -shm and -wal
	 * copies, so deleteDcDbFiles can remove them later. It keeps growing across calls until that
	 * method clears it.
	 */
	public Vector<String> 					dcDbFiles = new Vector<>();
	public String pttUrl		= null;
	public String imsUrl		= null;
	public String inetUrl		= null;

	public String roamingMcc = null;
	public String roamingMnc = null;

	/**
	 * In-memory copies of the mail settings, set by setEmailId and setEmailPassword before their
	 * commit. getEmailId, getEmailPassword and getSecretSettingsData return them as defaults when
	 * the matching preference key is absent.
	 */
	public static String emailAddress;

	public static String emailPassword;

	/**
	 * Holds whichever preferences object the last setter or mail getter fetched. Several methods
	 * assign it as a side effect before they read or edit through it.
	 */
	public SharedPreferences preferences = null;

	/**
	 * The static instance of this class.
	 */
	public static AppEngOptionManager							instance;

	/**
	 * Gets the instance.
	 * 
	 * @return the static instance for this application
	 */
	public static AppEngOptionManager getInstance()
	{
		// Created on the first call and kept for the life of the process. The new instance starts
		// with a null context until setContext runs.
		if ( instance == null )
		{
			instance = new AppEngOptionManager();
		}
		return instance;
	}

	/**
	 * Stops and starts the Couchbase Lite interface again, if it is available.
	 */
	public static void resetCbLiteInterface()
	{
		// When the service is not registered the lookup gives null and nothing happens. When it is
		// present, stop runs before start, so the interface goes through a full restart.
		CbLiteInterface cbLiteInterface = (CbLiteInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CBLITE_INTERFACE);
		if (cbLiteInterface != null)
		{
			cbLiteInterface.stop();
			cbLiteInterface.start();
		}
	}

	public boolean copyCfgFileFromSdCard()
	{
		boolean success = true;
		try
		{
			Logger.logInfo(TAG,  "-------copyCfgFilefromSDCARD()-----");
			// Returns true once the background copy has been queued, not when it finishes. The
			// copy's own success or failure only reaches the logs through copyConfigFileToSdCard.
			// False means external storage was not mounted or something threw while queuing.
			if ( isSdCardMounted())
			{
				copyConfigFileToSdCard();
			    return success;
			}
			else
			{
				Logger.logInfo(TAG,  "------copyCfgFilefromSDCARD(): SD card not available------");
			    success = false;
			    return success;
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG,  "------copyCfgFilefromSDCARD(): Error------", e);
			success = false;
			return success;
		}
	}

	public boolean copyEncryptedPttLogsToSdCard()
	{
		boolean success = true;
		Logger.logInfo(TAG,  "-----copyEncryptedPTTLogsToSDcard()-------");
		try
		{		
			if (isSdCardMounted())
			{
				// The PTT_LOGS.zip path is built from the PTT log directory plus File.separator,
				// as deleteFile expects. One SHARE zip in files/PTT_LOGS is also removed, and both
				// deletions finish before the copy_log request is queued.
				deleteFile(AppContextHolder.getInstance().getPttLogDirectory() 
						+ File.separator, "PTT_LOGS.zip");
				deleteOldZips();
				
				// With no context the deletions still happen, but no copy request is queued, and
				// the method still returns true.
				if(context != null)
				{
					Intent intent = new Intent(context,
							AutoLogPublisherIntentService.class);
					intent.setAction("copy_log");
					AutoLogPublisherIntentService.enqueueLogPublish(context, intent);
				}
			}
			else
			{
				Logger.logInfo(TAG,  "------copyEncryptedPTTLogsToSDcard(): SD card not available------");
				success = false;
			}
		}
		catch(SecurityException se)
		{
			// A SecurityException from the storage calls is both shown as a short toast and
			// logged. Both catch paths set the result to false.
			Toast.makeText(context, "Write_External_Storage Permission in settings is disabled", Toast.LENGTH_SHORT).show();
			Logger.logInfo(TAG, "copyEncryptedPTTLogsToSDcard SecurityException" + se.toString());
			se.printStackTrace();
			success = false;
		}
		catch (Exception e)
		{
			Logger.logError(TAG,  "------copyEncryptedPTTLogsToSDcard(): Error------", e);
			success = false;
		}

		return success;
	}

	public void copyPttLogsSafely()
	{
		try
		{
			// copyEncryptedPttLogsToSdCard already catches Exception itself, so this catch is only
			// a second guard. The boolean result is dropped.
			copyEncryptedPttLogsToSdCard();
		}
		catch(Exception e)
		{
			Logger.logInfo(TAG, "----" + e.getMessage());
		}
	}


	/**
	 * Deletes the Zips created in the private directory
	 */
	public void deletePrivateZipsSafely()
	{
		try
		{
			// deletePrivateZips catches listing errors inside its own try, but its final
			// clearPrivateZips call sits outside that try. This wrapper covers that call.
			deletePrivateZips();
		}
		catch(Exception e)
		{
			Logger.logInfo(TAG, "----" + e.getMessage());
		}

	}

	/**
	 * Stores the Email Id and password of the mail configuration.
	 */
	public void saveMailConfig(final String email, final String pass)
	{
		try
		{
			Logger.logWarning(TAG,"-------------saveMailConfig()-------------");
			// Both values must be non-null, otherwise nothing is stored. Each setter commits on
			// its own, so a failure in the password write leaves the new email address saved.
			if ( email != null && pass != null )
			{
				setEmailId(email);
				setEmailPassword(pass);
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "Error!", e);
		}
	}

	/**
	 * Hands the message body to the log publisher service for a manual log publish.
	 * @param msg
	 */
	public void sendMail(final String msg)
	{
		Logger.logWarning(TAG,
				"-------------sendMail()-------------");
		try
		{
			// The intent is built and queued on a new thread, so the call returns at once. The
			// outer try covers only creating and starting that thread, not the work inside run().
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Thread.currentThread().setName("sendMail Thread");
					String emailBody = msg;
					// A null or empty body is replaced with fixed text, so the service always gets
					// a non-empty extra under the key log_publish.massege_body.
					if (emailBody == null || emailBody.equals(""))
						emailBody = "No message Body!";

					Intent autoLogPublishIntent = new Intent(context
							.getApplicationContext(),
							AutoLogPublisherIntentService.class);
					autoLogPublishIntent
							.setAction("manual_log_publish");
					autoLogPublishIntent.putExtra(
							"log_publish.massege_body",
							emailBody);
					AutoLogPublisherIntentService.enqueueLogPublish(context,
							autoLogPublishIntent);
				}
			}).start();
		}
		catch(Exception e) {}

	}

	/**
	 * Asks the log publisher service to share the logs.
	 */
	public void shareLogs()
	{
		Logger.logWarning(TAG, "-------------ShareLogs()-------------");
		try
		{
			// Like sendMail, the share request is queued from a new named thread. The outer try
			// covers only starting that thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Thread.currentThread().setName("ShareLogs Thread");
					Intent shareLogsIntent = new Intent(context.getApplicationContext(),
							AutoLogPublisherIntentService.class);
					shareLogsIntent.setAction("share_log");
					AutoLogPublisherIntentService.enqueueLogPublish(context, shareLogsIntent);
				}
			}).start();
		}
		catch(Exception e)
		{
			Logger.logInfo(TAG, "Exception in ShareLogs " + e.getMessage());
		}
	}

	public void setAutoLogPublisherState(final String autoLogPublishState)
	{
		try
		{
			Logger.logInfo(TAG, "setAutoLogPublisherState()");
			// The fetched preferences object is also kept in the preferences field. commit writes
			// synchronously, and its result is only logged. The value is stored as a string, which
			// getAutoLogPublishState parses back to an int.
			SharedPreferences.Editor editortor = (preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new")).edit();
			editortor.putString("autoLogPublish", autoLogPublishState);
			boolean isSuccess = editortor.commit();
			if (isSuccess)
			{
				Logger.logInfo(TAG, "setAutoLogPublisherState() >> Auto log publisher state successfully added to Shared preference");
			}
			else
			{
				Logger.logInfo(TAG, "setAutoLogPublisherState() >> Shared preference failed to add Auto log publisher state");
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "setAutoLogPublisherState() >> Exception in settings auto log publish pref", e);
		}
	}

	/**
	 * getAutoLogPublishState(): Method to get the current auto log publish
	 * state preference.
	 * 
	 * @return : current auto log publish state preference.
	 */
	public int getAutoLogPublishState()
	{
		try
		{
			int autoLogPublishState = 0;
			Logger.logInfo(TAG, "getAutoLogPublishState()");
			// Falls back to the application context, so this getter works before setContext. The
			// fallback is stored in the field and used by later calls too.
			if (context == null)
			{ 
				context = AppContextHolder.getAppContext();
				Logger.logInfo(TAG, "getAutoLogPublishState() >> Context is null"); 
			}

			String preferenceValue = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getString("autoLogPublish", "0");
			Logger.logInfo(TAG, "getAutoLogPublishState() >> autoLogPublishState = " + preferenceValue);
			// Example: a stored "2" gives 2, and an absent key gives the default "0" and so 0. A
			// non-numeric string throws NumberFormatException, and the catch turns that into 0.
			autoLogPublishState = Integer.parseInt(preferenceValue);
			return autoLogPublishState;
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "getAutoLogPublishState() >> Exception while retrieving auto log shared pref", e);
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * setEMAIL_ID(): Method used to set the email address to shared preference.
	 * 
	 * @param : email address.
	 */
	public void setEmailId(final String emailId)
	{
		try
		{
			// The static copy is updated before the preference write, so it changes even if the
			// commit then fails or throws.
			emailAddress = emailId;
			SharedPreferences.Editor editortor = (preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new")).edit();
			editortor.putString("com.fenmezo.ui.autolog.publisher.email.address", emailId);
			boolean isSuccess = editortor.commit();
			if (isSuccess)
			{
				Logger.logInfo(TAG, "setEMAIL_ID() >> Email Id successfully added to Shared preference");
			}
			else
			{
				Logger.logInfo(TAG, "setEMAIL_ID() >> Shared preference failed to add Email Id");
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "setEMAIL_ID() >> Exception while setting email Id", e);
		}
	}

	/**
	 * getEMAIL_ID(): Method used to get the email address.
	 * 
	 * @return : Email address.
	 */

	public String getEmailId() 
	{
		Logger.logWarning(TAG, "getEMAIL_ID()");
		String emailId = null;
		try 
		{
			preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");

			// The stored key wins, and the static emailAddress is used only when the key is
			// absent. A null context throws inside the try, the error is logged and null is
			// returned.
			emailId = preferences.getString("com.fenmezo.ui.autolog.publisher.email.address", emailAddress);
		}
		catch (Exception e) 
		{
			Logger.logError(TAG,
					"getEMAIL_ID() >> Error while retrieving shared preference ", e);
		}
		return emailId;
	}	

	/**
	 * setEMAIL_PASSWD(): Method used to set the email authorization password to
	 * shared preference.
	 * 
	 * @param : email password.
	 */
	public void setEmailPassword(final String emailPassword)
	{
		try {
			Logger.logInfo(TAG,
					"setEMAIL_PASSWD()");
			// As with the email address, the static copy changes before the commit, whatever the
			// commit's outcome.
			AppEngOptionManager.emailPassword = emailPassword;
			SharedPreferences.Editor editortor = (preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new")).edit();
			editortor.putString("com.fenmezo.ui.autolog.publisher.email.password", emailPassword);
			boolean isSuccess = editortor.commit();
			if (isSuccess) {
				Logger.logInfo(TAG, "setEMAIL_PASSWD() >> Email password successfully added to Shared preference");
			} else {
				Logger.logInfo(TAG, "setEMAIL_PASSWD() >> Shared preference failed to add Email password");
			}
		} catch (Exception e) {
			Logger.logError(TAG, "setEMAIL_PASSWD() >> Exception while setting email id preference", e);
		}
	}

	/**
	 * getEMAIL_PASSWD(): Method used to get the email password from the shared
	 * preferences.
	 * 
	 * @return : email password.
	 */
	public String getEmailPassword()
	{
		Logger.logInfo(TAG, "getEMAIL_PASSWD()");
		String password = null;
		try
		{
			preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
			// Falls back to the static emailPassword when the key is missing. Any exception leaves
			// the result null.
			password = preferences.getString("com.fenmezo.ui.autolog.publisher.email.password", emailPassword);
		}
		catch (Exception e)
		{
			Logger.logError(TAG,
					"getEMAIL_PASSWD() >> Exception while retrieving shared preference", e);
		}
		return password;
	}

	/**
	 * isSdCardMounted()
	 * @return true if SD card mounted
	 */
	public static boolean isSdCardMounted()
	{
		// Only the exact MEDIA_MOUNTED state counts. A read-only mount reports a different state
		// and gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * deleteFiles() Deletes the files in the internal storage, keeping the
	 * configuration, certificate, audio and master database files.
	 */
	public void deleteFiles() 
	{
		Logger.logInfo(TAG, "------deleteFiles() start------");
		try
		{	File[] internalMemoryFiles = new File(context.getFilesDir().getAbsolutePath()).listFiles();
		for (File file : internalMemoryFiles)
		{
			String filePath = file.getAbsolutePath();

			if (file.isFile())
			{
				String fileName = file.getName();
				Logger.logInfo("deleteAllFiles: ", file.getName());
				// The first two names match ignoring case, but the suffix checks are
				// case-sensitive. For example, FenmezoMasterP2T.DB would be deleted.
				if ( !( fileName.equalsIgnoreCase( "kn_up_custom.xml" ) ||
						fileName.equalsIgnoreCase( "kn_kodiakincludedcacert.pem" ) ||
						fileName.endsWith(".amr") ||
						fileName.endsWith(".opus") ||
						fileName.endsWith("fenmezoMasterP2T.db") ||
						fileName.endsWith("kn_up_config_sec_key.xml") ) )
				{
					// Every other top-level file is deleted, including other databases, zips and
					// config files not named in the keep list.
					file.delete();
				}
			}
			else if (file.isDirectory())
			{
				String folderName = file.getName();
				// Subdirectories are only touched when FeatureFlags.cbClient is set. Otherwise
				// every directory and its content is left as it is.
				if(FeatureFlags.cbClient){
					File childDirectory = new File(filePath);
					File[] childrenInner = childDirectory.listFiles();
					int sizeInner = childrenInner.length;
					Logger.logInfo(TAG, "-----checkFiles(): childrenInner size "
							+ childrenInner.length);
					// Walks two levels. Files directly in the subdirectory are deleted, and for
					// each nested directory its direct entries are deleted. The directories
					// themselves are kept, and File.delete on a non-empty nested entry just
					// returns false. A subdirectory that cannot be listed gives a null array,
					// which throws into the outer catch.
					for (int index = 0; index < sizeInner; index++) 
					{
						File inner = childrenInner[index];
						String fileNameInner = inner.getName();

						if (inner.isFile()) 
						{
							inner.delete();
						} 
						else if (inner.isDirectory())
						{
							File[] files = inner.listFiles();

							for (File oddFile : files)
							{
								oddFile.delete();
							}
						}
					}
				}
			}
		}
		Logger.logInfo(TAG, "------deleteFiles() end------");
		}
		catch (Exception e) 
		{
			Logger.logInfo(TAG, e.toString());
		}
	}

	/**
	 * deletePrivateZips() Deletes the Zips created in the private
	 * directory
	 */
	public final void deletePrivateZips()
	{
		Logger.logInfo(TAG, "----- DeletePrivateZips() Entered-----");
		try
		{	File[] internalMemoryFiles = new File(context.getFilesDir().getAbsolutePath()).listFiles();
			for (File file : internalMemoryFiles)
			{
				String filePath = file.getAbsolutePath();

				if (file.isFile())
				{
					String fileName = file.getName();

					// Matching is by substring. AL_1.zip matches, and so does LOG_AL_1.zip.bak,
					// because it contains both "AL_" and ".zip". Files inside subdirectories are
					// never looked at.
					if(fileName.contains("AL_") && fileName.contains(".zip"))
					{
						file.delete();
						Logger.logInfo(TAG, "----- DeletePrivateZips() >> deleted file-----" + fileName);
					}
				}
				
			}
		}
		catch (Exception e) 
		{
			Logger.logInfo(TAG, e.toString());
		}
		// Runs even if listing failed, so the log store's record of private zips is cleared
		// whether or not any file was deleted.
		AppRuntime.getInstance().getLogStore().clearPrivateZips();
	}

	/**
	 * deleteOldZips() Deletes the first shared zip found in the PTT_LOGS directory
	 */
	public final void deleteOldZips()
	{
		Logger.logInfo(TAG, "----- DeleteOldZips() Entered-----");
		try
		{
			// Lists files/PTT_LOGS. If the directory is missing, the array is null, the loop
			// throws and the catch logs it.
			File[] zipFiles = new File(context.getFilesDir().getAbsolutePath() + "/PTT_LOGS").listFiles();
			for (File file : zipFiles)
			{
				String filePath = file.getAbsolutePath();
				// Takes the part after the last '/', which for these absolute paths is the same as
				// file.getName().
				String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

				if (fileName.contains("SHARE") && fileName.contains(".zip"))
				{
					file.delete();
					Logger.logInfo(TAG, "----- DeleteOldZips() >> deleted file-----" + fileName);
					// Only the first match is removed. listFiles returns entries in no fixed
					// order, so which SHARE zip goes first is not fixed, and other matches stay
					// for later calls.
					break;
				}
			}
			Logger.logInfo(TAG, "----- DeleteOldZips() Exit-----");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.logInfo(TAG, "----- DeleteOldZips() >> Error! " + e.getMessage());
		}
	}


	/**
	 * deleteFile() Deletes the a file passed as param
	 */
	public final void deleteFile(final String filePath, final String fileName)
	{
		try
		{
			// The two parts are joined as they are, so filePath must end with a separator.
			// copyEncryptedPttLogsToSdCard meets this by appending File.separator. A failed delete
			// only returns false and is not logged.
			String fileUri = filePath + fileName;
			new File(fileUri).delete();
		}
		catch (Exception e)
		{
			Logger.logError(TAG, e.getMessage());
		}
	}

	/**
	 * Rewrites the custom configuration file with the given server addresses.
	 */

	public void changeConfiguration(final String serverSmsAddr, final String serverUrl, final String serverUrlWifi)
	{
		Logger.logWarning(TAG,
				"-------------chageConfiguration()-------------");
		// filesDirPath is joined straight to the file name, so it is expected to end with a
		// separator. getSecretSettingsData builds the same path the same way.
		String filesDirPath = AppContextHolder.getInstance().getFilesDirPath();

		File custom = new File(filesDirPath + "kn_up_custom.xml");

		try
		{
			// Deleting and recreating the file drops any old content. A failure here is logged,
			// and the method still tries to open the output stream.
			if (custom.exists())
			{
				custom.delete();
			}
			custom.createNewFile();
		}
		catch (IOException e1)
		{
			Logger.logError(TAG,
					"-------------chageConfiguration(): Exception in create new File", e1);
		}

		FileOutputStream outStream = null;
		try
		{
			// If opening fails, outStream stays null and setOutput below throws. The later catch
			// logs that, and the freshly created file stays empty.
			outStream = new FileOutputStream(custom);

		}
		catch (FileNotFoundException e)
		{
			Logger.logInfo(TAG, e.toString());
		}

		XmlSerializer newSerializer = Xml.newSerializer();

		try
		{
			newSerializer.setOutput(outStream, "UTF-8");
			newSerializer.startDocument(null, null);
			newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			// Resulting layout: pocdefaults with id 1 holds server-smsaddr, then server-url-cell
			// with ims-url and inet-url, both taken from serverUrl, then server-url-wifi taken
			// from serverUrlWifi.
			newSerializer.startTag(null, "pocdefaults");
			newSerializer.attribute(null, "id", "1");


			newSerializer.startTag(null, "server-smsaddr");
			newSerializer.text(serverSmsAddr);
			newSerializer.endTag(null, "server-smsaddr");

			newSerializer.startTag(null, "server-url-cell");

			newSerializer.startTag(null, "ims-url");
			// Each URL goes through formatIpv6Address so that bare IPv6 hosts get brackets. A null
			// URL throws there, and the half-written document ends in the catch.
			newSerializer.text(formatIpv6Address(serverUrl));
			newSerializer.endTag(null, "ims-url");

			newSerializer.startTag(null, "inet-url");
			newSerializer.text(formatIpv6Address(serverUrl));
			newSerializer.endTag(null, "inet-url");
			newSerializer.endTag(null, "server-url-cell");

			newSerializer.startTag(null, "server-url-wifi");
			newSerializer.text(formatIpv6Address(serverUrlWifi));
			newSerializer.endTag(null, "server-url-wifi");

			newSerializer.endTag(null, "pocdefaults");

			newSerializer.endDocument();
			newSerializer.flush();
			// The stream is closed here on success and again in finally. By the Closeable
			// contract, a second close has no effect.
			outStream.close();
			Logger.logInfo(TAG, "-------------chageConfiguration(): configfaration replaced---------------");
		}
		catch (Exception e)
		{
			Logger.logError(TAG,
					"-------------chageConfiguration(): Exception occured in wroting", e);
		}
		finally
		{
			try
			{
				if (outStream != null)
				{
					outStream.close();
				}
			}
			catch (IOException ioException)
			{
				Logger.logInfo(TAG, "Exception on closing stream" + ioException.getMessage());
			}
		}
	}


	/**
	 * This method formats the input url string based upon weather its a IPv6 Ip address or not.
	 * If the url has more than four colons and no brackets, '[' is inserted after "//"
	 * and ']' before the last colon.
	 * @param url
	 * @return ipUrl
	 */
	public final String formatIpv6Address(String url)
	{
		String ipUrl = url;

		int colonCount = 0;

		char[] urlArray = url.toCharArray();
		for(char element : urlArray)
		{
			if(element == ':')
			{
				colonCount++;
			}
		}
		if(colonCount > 4)
		{
			Logger.logInfo(TAG, "-----getFormatedIPV6IpAddress() >> URL is a IPv6 Ip address -----");
			// Only a URL with neither bracket is changed. A URL with both brackets is returned as
			// it is, and one with a single bracket is only logged and also returned unchanged.
			if(!ipUrl.contains("[") && !ipUrl.contains("]"))
			{
				StringBuilder stringBuilder = new StringBuilder(ipUrl);
				// A scheme with "//" is expected. Without it, indexOf gives -1, and the '[' is
				// inserted at index 1.
				int startBracket = stringBuilder.indexOf("//") + 2;
				stringBuilder.insert(startBracket, '[');

				// lastIndexOf runs after the first insert, so it sees the shifted text. The ']'
				// goes just before the last colon, which the example treats as the port separator.
				int endBracket = stringBuilder.lastIndexOf(":");
				stringBuilder.insert(endBracket, ']');
				ipUrl = stringBuilder.toString();
			}
			else if(ipUrl.contains("[") && !ipUrl.contains("]"))
			{
				Logger.logInfo(TAG, "-----chageConfiguration() >> Warning!! Malformed Ip address -----");
			}
			else if(!ipUrl.contains("[") && ipUrl.contains("]"))
			{
				Logger.logInfo(TAG, "-----chageConfiguration() >> Warning!! Malformed Ip address -----");
			}
		}
		else
		{
			Logger.logInfo(TAG, "-----getFormatedIPV6IpAddress() >> URL is not a IPv6 Ip address -----");
		}
		return ipUrl;
	}

	/**
	 * Copies the configuration files from the SD card in the background.
	 */

	public final void copyConfigFileToSdCard()
	{
		// A one-thread executor runs the copy off the calling thread. Calling shutdown right after
		// execute still lets that queued task finish, then the thread ends.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable()
		{
			@Override
			public void run() 
			{
				Logger.logInfo(TAG, "-------copyConfigFiletoSDCARD.doInBackground()-----");
				try
				{
					String returnedValue = copyConfigFromSdCard(AppEngOptionManager.this);
					Logger.logError(TAG, "-------copyConfigFiletoSDCARD.doInBackground() returnedValue : -----" + returnedValue);

					// Only the word success, in any letter case, leads to the main-thread notice.
					// failed is only logged.
					if(returnedValue.equalsIgnoreCase("success"))
					{
						onConfigCopied(AppEngOptionManager.this);
					}
					else
					{
						Logger.logError(TAG, "-------copyConfigFiletoSDCARD.doInBackground() failed-----");
					}
				}
				catch (Exception ex)
				{
					Logger.logError(TAG, "-------copyConfigFiletoSDCARD.doInBackground()-----", ex);
				}
			}
		});
		executor.shutdown();
	}

	public static void onConfigCopied(AppEngOptionManager manager)
	{
		manager.notifyFileCopyCompleted();
	}

	public final void notifyFileCopyCompleted()
	{
		// Posts to the main looper, so the completion log line runs on the UI thread after the
		// background copy has ended.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.logInfo(TAG, "-------copyConfigFiletoSDCARD.doInBackground(): file copying completed -----");
			}
		});
	}
	/**
	 * This method used to copy the config file from SD card
	 */
	public static String copyConfigFromSdCard(AppEngOptionManager engOptionManager)
	{
		return engOptionManager.copyConfigFileFromSdCard();
	}
	public final String copyConfigFileFromSdCard()
	{
		Logger.logInfo(TAG, "Entering copyConfigFilefromSDCARD()");
		try
		{
			FileInputStream fileInputStream = null;
			OutputStream output = null;
			// The five names are copied in this order. Each starts with '/', so it joins directly
			// onto directory paths without a separator.
			String[] filenames = {"/kn_up_custom.xml", "/kn_up_custom_fenmezo.xml", "/kn_up_config_7_4.xml", "/kn_kodiakincludedcacert.pem", "/fenmezoP2T.db"};

			GlobalSettingsAgent globalSettingsAgent = GlobalSettingsAgent.getInstance();

			String filepath = "";

			for (int i = 0; i < filenames.length; i++)
			{
				// Any existing internal copy is deleted first so the incoming file replaces it. A
				// failed delete is only logged here.
				File oldFile = new File(context.getFilesDir().getAbsolutePath() + filenames[i]);
				if(oldFile.isFile())
				{
					Logger.logInfo(TAG, "File " + filenames[i] + " is already exist; deleting it");
					if(! oldFile.delete())
					{
						Logger.logInfo(TAG, "Unable to delete file " + filenames[i]);
					}
				}
				File newFile = new File(context.getFilesDir().getAbsolutePath() + filenames[i]);

				Logger.logInfo(TAG, "newFile : " + filenames[i] + "--And exists?" + newFile.exists());
				// After the delete above, the file still exists only if deletion failed. The whole
				// copy then stops with failed, and files copied for earlier names stay in place.
				if(newFile.exists())
				{
					Logger.logInfo(TAG, "File Already exist in internal memory, so not writing " + newFile.getName());
					return "failed";
				}
				else
				{
					Logger.logInfo(TAG, "started writing file contents from external memory to internal " + filenames[i]);
					try
					{
						// The source is tempDir/ptt_config/<name> when the temp dir is in use, for
						// example tempDir/ptt_config/kn_up_custom.xml. Otherwise it is <sd card
						// path>/PTT/<name>.
						if (globalSettingsAgent.isUsingTempDir())
						{
							filepath = GlobalSettingsAgent.getTempDir().getAbsolutePath() + "/ptt_config" + filenames[i];
						}
						else
						{
							filepath = APIAgent.getInstance().getSdCardPath() + "/PTT" + filenames[i];
						}

						fileInputStream = new FileInputStream(filepath);
						output = new FileOutputStream(newFile);
						byte[] buffer = new byte[1024];
						int length = -1;
						// Copies in 1 KB chunks. read returns -1 at end of file, which ends the
						// loop.
						while ((length = fileInputStream.read(buffer)) > 0)
						{
							output.write(buffer, 0, length);
						}
						fileInputStream.close();
						output.flush();
						output.close();
					}
					catch (FileNotFoundException e)
					{
						// A missing source file is only logged. The loop moves on to the next
						// name, and the method can still return success with that file absent.
						Logger.logInfo(TAG, "FileNotFoundException =" + e.toString());
					}
					catch (IOException e)
					{
						Logger.logInfo(TAG, "IOException =" + e.toString());
					}
					finally
					{
						try
						{
							if (fileInputStream != null)
							{
								fileInputStream.close();
							}

							if (output != null)
							{
								output.close();
							}
						}
						catch (IOException ioException)
						{
							Logger.logInfo(TAG, "Exception on closing stream" + ioException.getMessage());
						}
					}
				}
				// In temp-dir mode the source file is deleted, the config store is told to apply
				// the config file, and the config path is cleared. This block sits inside the
				// loop, so it runs after each of the five files, not once at the end.
				if (globalSettingsAgent.isUsingTempDir())
				{
					(new File(filepath)).delete();
					ConfigStore configStore = AppRuntime.getInstance().getConfigStore();
					configStore.applyConfigFile();
					globalSettingsAgent.setConfigPath("");
				}

			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG,
					"--------copyConfigFilefromSDCARD()--------", e.toString());
			return "failed";
		}
		return "success";
	}
	/**
	 * This method used to fill the required files to DC specific names
	 */
	@SuppressWarnings({ "resource" })
	public boolean createDecryptMcdDbFiles(final Vector<String> platformDbFiles)
	{
		Logger.logError(TAG, "createDecryptMCDDbFiles()");

		// This local list gathers only the main database copies for the native decrypt request.
		// The -shm and -wal copies go only into the dcDbFiles field, for later cleanup.
		Vector<String> DCDbFiles = new Vector<>();

		int size = platformDbFiles.size();

		for (int i = 0; i < size; i++)
		{
			// Splits each path at its last '/'. For example, /x/MCD_INBOX/a/metastore.db-wal gives
			// the name metastore.db-wal and the directory /x/MCD_INBOX/a.
			int index = platformDbFiles.elementAt(i).lastIndexOf("/");
			String newFileName = platformDbFiles.elementAt(i).substring(index + 1);

			String filepathPath = platformDbFiles.elementAt(i).substring(0, index);
			String DCfileName;

			if(newFileName.contains("documentstore.db-shm") || newFileName.contains("metastore.db-shm"))
			{
				// Cuts the seven characters ".db-shm" from the end, so documentstore.db-shm
				// becomes documentstore_DC.db-shm.
				DCfileName = newFileName.substring(0, newFileName.length() - 7) + "_DC.db-shm";
			}
			else if(newFileName.contains("documentstore.db-wal") || newFileName.contains("metastore.db-wal"))
			{
				// The same seven-character cut for ".db-wal": metastore.db-wal becomes
				// metastore_DC.db-wal.
				DCfileName= newFileName.substring(0, newFileName.length() - 7) + "_DC.db-wal";
			}
			else
			{
				// Every other name is assumed to end in ".db" and loses its last 3 characters, so
				// fenmezoP2T.db becomes fenmezoP2T_DC.db.
				DCfileName= newFileName.substring(0, newFileName.length() - 3) + "_DC.db";
			}

			String platformDbFile = platformDbFiles.elementAt(i);
			String DCDbFile = filepathPath + "/" + DCfileName;

			// The path is recorded before the copy is tried, so it stays listed for
			// deleteDcDbFiles even if the copy below fails.
			dcDbFiles.add(DCDbFile);

			if(!(newFileName.contains("documentstore.db-shm") || newFileName.contains("documentstore.db-wal") ||
					newFileName.contains("metastore.db-shm") || newFileName.contains("metastore.db-wal")) )
			{
				DCDbFiles.add(DCDbFile);
			}

			FileInputStream fileInputStream = null;
			OutputStream output = null;

			try
			{
				File dcFile = new File(DCDbFile);
				// Any old _DC copy is removed first, so the new file starts empty.
				if(dcFile.exists()) dcFile.delete();

				File platformFile = new File(platformDbFile);
				// A missing source stops the whole method with false. Copies made for earlier
				// entries stay on disk and in dcDbFiles, and no decrypt request is sent.
				if(!platformFile.exists())
				{
					Logger.logInfo(TAG, "Error! DB file not exist" + platformDbFile);
					return false;
				}

				fileInputStream = new FileInputStream(platformDbFile);
				output = new FileOutputStream(DCDbFile);
				byte[] buffer = new byte[1024];
				int length = -1;


				// Copies the whole source in 1 KB chunks until read returns -1 at end of stream.
				while ((length = fileInputStream.read(buffer)) != -1)
				{
					output.write(buffer, 0, length);
				}
				fileInputStream.close();

				File newFile = new File(DCDbFile);
				// The destination is checked after writing. If it is gone, the method returns
				// false, and finally still closes both streams.
				if (newFile.exists())
				{
					output.flush();
					output.close();
				}
				else{
					Logger.logInfo(TAG, "sqliteDbDecryption()>> Backup DB file creation issue!:" + DCfileName);
					return false;
				}

			}
			catch(FileNotFoundException e)
			{
				// An I/O failure on one file is printed and the loop goes on. The native request
				// can then still include a path whose copy did not complete.
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (fileInputStream != null)
					{
						fileInputStream.close();
					}

					if (output != null)
					{
						output.close();
					}
				}
				catch (IOException ioException)
				{
					Logger.logInfo(TAG, "Exception on closing stream" + ioException.getMessage());
				}
			}
		}

		// Sent once, after every entry has been copied, and only with the main database copies.
		// The request id comes from KN_GENERIC_API_ID_DEC_DB.
		POCMisc.getInstance().sendMcdFilesForDecrypt(
				KN_GENERIC_API_ID.KN_GENERIC_API_ID_DEC_DB.swigValue(), DCDbFiles);

		return true;
	}

	public void deleteDcDbFiles() {
		try {
			// Only existing files whose name contains _DC are deleted, so entries without that
			// marker stay on disk. The list is cleared even for entries whose file was already
			// gone.
			for (String element : dcDbFiles) {
				File file = new File(element);
				String fileName;
				if (file.exists()) {
					fileName = file.getName();
					if (fileName.contains("_DC")) {
						file.delete();
					}
				}
			}
			dcDbFiles.clear();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
	}

	public void decryptMcdFiles() {
		Logger.logError(TAG, "decryptMCDFiles()");
		try {
			Vector<String> decryptMcdFiles = new Vector<>();
			File internalFilesDir = new File(context.getFilesDir().getAbsolutePath());
			// The master and main databases are always added, whether or not they exist.
			// createDecryptMcdDbFiles returns false at the first missing source.
			decryptMcdFiles.add(internalFilesDir.getPath() + "/fenmezoMasterP2T.db");
			decryptMcdFiles.add(internalFilesDir.getPath() + "/fenmezoP2T.db");

			File fileContent = new File(context.getFilesDir().getAbsolutePath() + "/MCD_INBOX");

			// listFiles returns null when MCD_INBOX does not exist. An empty list is used then, so
			// only the two database files are copied.
			File[] filesList = fileContent.listFiles();
			if (filesList == null)
			{
				filesList = new File[0];
			}

			// Outside temp-dir mode, the PTT/MCD_INBOX directory under the log directory is
			// removed if it is empty and then created again. The _DC copies themselves are still
			// written next to their sources.
			if (!GlobalSettingsAgent.getInstance().isUsingTempDir())
			{
				String destPath = createPttDirectory(AppContextHolder.getInstance().getPttLogDirectory() + "/PTT/MCD_INBOX/");

				if (destPath == null)
				{
					return;
				}
			}
			

			// Collects files directly in MCD_INBOX and files one level down in its subdirectories.
			// Deeper entries are skipped.
			for (int i = 0; i < filesList.length; i++) {
				File folder = filesList[i];

				String filePath = folder.getAbsolutePath();

				if (folder.isDirectory()) {
					String fileName = folder.getName();
					Logger.logInfo(TAG, "-----decryptMCDFiles(): isDirectory " + fileName + "------");

					File childDirectory = new File(filePath);
					File[] children = childDirectory.listFiles();
					// A subdirectory that cannot be listed gives a null array here. That throws
					// into the outer catch, and no decrypt copies are made.
					int size = children.length;
					for (int j = 0; j < size; j++) {
						File inner = children[j];
						String internoalDirPath = inner.getAbsolutePath();

						if (inner.isFile()) {
							decryptMcdFiles.add(internoalDirPath);

						}
					}
				} else if (folder.isFile()) {
					decryptMcdFiles.add(folder.getAbsolutePath());
				}
			}

			
			if (decryptMcdFiles.size() > 0) {
				createDecryptMcdDbFiles(decryptMcdFiles);
			}
		} catch (Exception exception) {
			Logger.logError(TAG, "------ decryptMCDFiles() error in copying files ------" + exception);
		}
	}
	

	 /**
	 * Deletes the given directory if it exists and, unless the temp directory is used,
	 * creates it again and returns its path; otherwise returns null.
	 */
	public final String createPttDirectory(final String destPath) {
		String destinationPath = null;
		File destinationDir = new File(destPath);
	    // File.delete only removes an empty directory. A non-empty one stays, and only the failure
	    // is logged.
	    if(destinationDir.exists())
	    {
	    	Logger.logInfo(TAG, "------ CopyPttFilesdoInBackground(): The directory is already exists; deleting the Directory ------");
	        if( !destinationDir.delete() )
	    	{
	    		Logger.logInfo(TAG, "------ CopyPttFiles.doInBackground(): Unable to delete directory ------");
	    	}
	    }
	     
	    // In temp-dir mode nothing is created and null is returned. Otherwise mkdirs runs and the
	    // absolute path is returned, even if mkdirs failed.
	    if(!GlobalSettingsAgent.getInstance().isUsingTempDir())
		{
    		Logger.logInfo(TAG, "------ CopyPttFiles.doInBackground(): creating new  directory cbPTT ------");
    		destinationDir.mkdirs();
        	destinationPath = destinationDir.getAbsolutePath();
		}

		return destinationPath;
	}

	/**
	 * This method is used to set the reference of Context class.
	 * @param context
	 */
	public void setContext( Context context )
	{
		this.context = context;
	}
	/**
	 * Static accessor that the anonymous runnables below use to read this instance's context
	 * field.
	 */
	public static Context getContext(AppEngOptionManager appEngOptionManager) {
		return appEngOptionManager.context;
	}
	
	public void editCustomFile(final int restrictionType)
	{
		Logger.logInfo(TAG,
				"-------editCustomFile():kn_up_custom_fenmezo-----value from UI"+restrictionType);
		try {
			// The restriction is set in GlobalSettingsAgent first, so it changes even if the XML
			// edit below fails.
			GlobalSettingsAgent.getInstance().setImsRestriction(restrictionType);
			String urlEditor = context.getFilesDir().getAbsolutePath()
					+ "/kn_up_custom_fenmezo.xml";
			File xmlFile = new File(urlEditor);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(xmlFile);
			// Only the first ims-restriction element is changed. If there is none, item(0) is null
			// and setTextContent throws into the catch, leaving the file untouched.
			NodeList nList = doc.getElementsByTagName("ims-restriction");
			Node employee = nList.item(0);
			employee.setTextContent(""+restrictionType);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The whole document is written back over the same file, with indenting on.
			StreamResult files = new StreamResult(xmlFile);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, files);
		}
		catch(Exception e)
		{
			Logger.logInfo(TAG,
					"-------editCustomFile():kn_up_custom_fenmezo-----",e);
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to set secret values which are initialized to default.
	 */
	public boolean setDefaultSecretValues()
	{
		Logger.logInfo(TAG, "setDefaultSecretValues()");
		boolean result = false;
		// Without a context nothing is written and false is returned.
		if(context != null)
		{
			try
			{
				SharedPreferences.Editor editortor = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
				editortor.putBoolean("fake.roaming", false);
				editortor.putBoolean("logger.enable", GlobalSettingsAgent.loggerEnabled);
				editortor.putBoolean("console.enable", GlobalSettingsAgent.consoleEnabled);
				// The current mail values and auto-publish state are read and written back, so
				// this reset keeps them. The location strings are cleared to empty, and the log
				// level is set to 3.
				editortor.putString("com.fenmezo.ui.autolog.publisher.email.address", getEmailId());
				editortor.putString("com.fenmezo.ui.autolog.publisher.email.password", getEmailPassword());
				editortor.putInt("log.level", 3);
				editortor.putString("autoLogPublish", String.valueOf(getAutoLogPublishState()));
				editortor.putString("mcc", "");
				editortor.putString("mnc", "");
				editortor.putString("lac", "");
				editortor.putString("cell_id", "");

				editortor.putBoolean("cstd.tool.preference", false);
				editortor.putBoolean("audio.debug", false);
				// The audio.mode key ends with a space. Every reader and writer here uses that
				// exact spelling, so renaming it means changing all of them.
				editortor.putInt("audio.mode ", DeviceSpecificConfiguration.getDefaultAudioMode());
				editortor.putInt("audio.source", DeviceSpecificConfiguration.getDefaultAudioSource());
				editortor.putInt("audio.stream", DeviceSpecificConfiguration.getDefaultAudioStream());

				// All values go in one commit, so they are stored together or not at all. The
				// commit result is the method's return value.
				result = editortor.commit();
				Logger.logInfo(TAG, "setDefaultSecretValues() >> Is commit success? " + result);
			} catch(Exception e)
			{
				Logger.logError(TAG, "setDefaultSecretValues() >> Exception while setting default secret values");
			}
		} else
		{
			Logger.logInfo(TAG, "setDefaultSecretValues() >> AppEngOptionMgr is NULL");
		}
		return result;
	}

	/**
	 * This method is used to set the Cross Carrier network setting values like
	 * MCC, MNC, SID and NID.
	 */
	public void setCrossCarrierInfo(final String mcc, final String mnc, final String sid, final String nid, final String devicetype)
	{
		Logger.logInfo(TAG, "----- setCrossCarrierInfo() >> Setting cross carrier info preferences -----");
		new Thread(new Runnable()
		{
			public String label = null;
			@Override
			public void run()
			{
				Thread.currentThread().setName("setCrossCarrierInfo Thread");
				// Runs off the calling thread. A null context throws here, and the thread ends
				// without storing anything.
				SharedPreferences preferences = PrefsHelper.getPreferences(getContext(AppEngOptionManager.this), getContext(AppEngOptionManager.this).getPackageName() + "_preferences_new");
				preferences.edit().putString("home.mcc", mcc)
						.putString("home.mnc", mnc)
						.putString("home.sid", sid)
						.putString("home.nid", nid)
						.putString("device_Type", devicetype)
						.apply();
				Logger.logInfo(TAG,
						"----- setCrossCarrierInfo() >> Cross Carrier info set as MCC = " +
								mcc + ", MNC = " + mnc + ", SID = " + sid + ", NID = " + nid + ", DeviceType = " + devicetype + " -----");

				// apply updates the in-memory preferences at once, so applyConfig already sees the
				// new values while the disk write is still pending.
				AppRuntime.getInstance().getConfigStore().applyConfig();
			}
		}).start();
	}

	/**
	 * This method stores the fake cross carrier settings enabled status in pref.
	 */
	public void setCrossCarrierSettingsEnabled(final boolean isEnabled)
	{
		Logger.logInfo(TAG, "------------ setCrossCarrierSettingsEnabled() --------");
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				Thread.currentThread().setName("setCrossCarrierSetttingsEnabled Thread");
				// A null context means nothing is stored and nothing is logged by the thread.
				if(getContext(AppEngOptionManager.this) != null)
				{
					try
					{
						boolean isPrefCommitSuccess = PrefsHelper.getPreferences(getContext(AppEngOptionManager.this), getContext(AppEngOptionManager.this).getPackageName() + "_preferences_new").edit().putBoolean("fake.crosscarrier", isEnabled).commit();
						Logger.logInfo(TAG, "------------ setCrossCarrierSettingsEnabled(): -------- set Is enabled = " + isEnabled + "  Is commit success? " + isPrefCommitSuccess);
					}
					catch(Exception e)
					{
						Logger.logError(TAG, "------------ setCrossCarrierSettingsEnabled(): Exception while setting cross carrier settings enabled pref-----", e);
					}
				}
			}
		}).start();
	}

	/**
	 * This method returns the fake cross carrier enabled status from pref.
	 */
	public boolean isFakeCrossCarrierEnabled()
	{
		boolean value;
		try
		{
			Logger.logWarning(TAG,
					"------------- isCrossCarrierSettingsEnabled() -------------");
			// A null context or a failed read gives false.
			value = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("fake.crosscarrier", false);
		}
		catch (Exception e)
		{
			Logger.logError(TAG,
					"-----------isFakeCrossCarrierSettingsEnabled(): Error in reading shared preference",
					e);
			value = false;
		}

		Logger.logInfo(TAG ,"--------- isFakeCrossCarrierSettingsEnabled : " + value);
		return value;
	}

	/**
	 * This method returns the fake roaming enabled status from pref.
	 */
	public synchronized boolean isFakeRoamingSettingsEnabled()
	{
		// This method is synchronized on this instance, as is isFakeLteEnabled, so the two never
		// run at the same time.
		boolean value;
		try
		{
			Logger.logWarning(TAG, "------------- isFakeRoamingSettingsEnabled() -------------");
			value = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("fake.roaming", false);
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "-----------FakeRoamingSettingsEnabled(): Error in reading shared preference", e);
			value = false;
		}

		Logger.logInfo(TAG, "------------- isFakeRoamingSettingsEnabled() -------------" + value);
		return value;
	}

	/**
	 * Stores the root detect macro and refreshes the device settings.
	 */
	public void setRootDetectMacro(final boolean isEnabled)
	{
		setRootDetectMacroPref(isEnabled);
		// The preference is committed first, so the refresh reads the new value. The arguments
		// true and 3000 are passed as they stand.
		DeviceFeatures.getInstance().refreshSettings(true, 3000);
	}

	/**
	 * Reads the fake LTE pref; fake LTE is always reported as disabled.
	 */

	public synchronized boolean isFakeLteEnabled()
	{
		boolean value;
		try
		{
			value = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("fakelte", false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			value = false;
		}

		Logger.logInfo(TAG, "----- isFakeLteEnabled() -----" + value);
		value = false;

		return value;
	}

	/**
	 * This method is used to set the log level.
	 * @param type
	 */
	public void setLogLevel(final int type)
	{
		try
		{
			// The level is stored even when console output is off. Only the runtime flags and the
			// native event depend on consoleEnabled.
			boolean isSuccess = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putInt("log.level", type).commit();
			Logger.logInfo(TAG, "------ logLevels(): Set type = " + type + "; Is shared pref commit success? " + isSuccess + "--------");
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "------ logLevels()-----", e);
		}
		if(GlobalSettingsAgent.consoleEnabled) {
			// Level 1 turns every flag on. Each other level turns on only its own flag, so 4
			// leaves only warnEnabled true and sets logLevel to 4. A value outside 1 to 5 is
			// stored but changes no flag.
			switch (type) {
				case 1:
					Logger.logWarning(TAG, "------ logLevels(): Log level = LOG_LEVEL_VERBOSE -------------");
					GlobalSettingsAgent.verboseEnabled = true;
					GlobalSettingsAgent.infoEnabled = true;
					GlobalSettingsAgent.debugEnabled = true;
					GlobalSettingsAgent.warnEnabled = true;
					GlobalSettingsAgent.errorEnabled = true;
					// Every case sends the same native event id with the matching WiredRouteHolder
					// code. Only the code differs between cases.
					JNIBridge.receivedEvent(30, WiredRouteHolder.LOG_LEVEL_VERBOSE.getCode());
					GlobalSettingsAgent.logLevel = 1;
					break;
				case 2:
					Logger.logWarning(TAG, "------ logLevels(): Log level = LOG_LEVEL_INFO -------------");
					GlobalSettingsAgent.verboseEnabled = false;
					GlobalSettingsAgent.infoEnabled = true;
					GlobalSettingsAgent.debugEnabled = false;
					GlobalSettingsAgent.warnEnabled = false;
					GlobalSettingsAgent.errorEnabled = false;
					JNIBridge.receivedEvent(30, WiredRouteHolder.LOG_LEVEL_INFO.getCode());
					GlobalSettingsAgent.logLevel = 2;
					break;
				case 3:
					Logger.logWarning(TAG, "------ logLevels(): Log level = LOG_LEVEL_DEBUG -------------");
					GlobalSettingsAgent.verboseEnabled = false;
					GlobalSettingsAgent.infoEnabled = false;
					GlobalSettingsAgent.debugEnabled = true;
					GlobalSettingsAgent.warnEnabled = false;
					GlobalSettingsAgent.errorEnabled = false;
					JNIBridge.receivedEvent(30, WiredRouteHolder.LOG_LEVEL_DEBUG.getCode());
					GlobalSettingsAgent.logLevel = 3;
					break;
				case 4:
					Logger.logWarning(TAG, "------ logLevels(): Log level = LOG_LEVEL_WARN -------------");
					GlobalSettingsAgent.verboseEnabled = false;
					GlobalSettingsAgent.infoEnabled = false;
					GlobalSettingsAgent.debugEnabled = false;
					GlobalSettingsAgent.warnEnabled = true;
					GlobalSettingsAgent.errorEnabled = false;
					JNIBridge.receivedEvent(30, WiredRouteHolder.LOG_LEVEL_WARN.getCode());
					GlobalSettingsAgent.logLevel = 4;
					break;
				case 5:
					Logger.logWarning(TAG, "------ logLevels(): Log level = LOG_LEVEL_ERROR -------------");
					GlobalSettingsAgent.verboseEnabled = false;
					GlobalSettingsAgent.infoEnabled = false;
					GlobalSettingsAgent.debugEnabled = false;
					GlobalSettingsAgent.warnEnabled = false;
					GlobalSettingsAgent.errorEnabled = true;
					JNIBridge.receivedEvent(30, WiredRouteHolder.LOG_LEVEL_ERROR.getCode());
					GlobalSettingsAgent.logLevel = 5;
					System.out.println("Error Level Selected");
					break;
			}
		}
	}

	/**
	 * This method is used to set the log flag.
	 * @param enabled
	 */
	public void setLoggerEnabled(final boolean enabled)
	{
	   try
	   {
		   boolean isSuccess = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("logger.enable", enabled).commit();
		   Logger.logInfo(TAG, "------ setLoggerEnabled(): set isEnabled = " + enabled + "; Is shared pref commit success? " + isSuccess + "--------");
	   }
	   catch(Exception e)
	   {
		   Logger.logInfo(TAG, "------------ setLoggerEnabled(): Commit failed!-----");
	   }
       // The runtime flags change even if the commit failed or threw.
       GlobalSettingsAgent.loggerEnabled = enabled;
	   GlobalSettingsAgent.loggerStarted = enabled;
		// A session starts only when enabling, no session is open yet and a context exists. The
		// summary and the platform version string are then logged into that new session.
		if(enabled && !Logger.isSessionActive() && context != null)
		{
			Logger.startSession(AppContextHolder.getInstance().getFilesDirPath(), context);
			Logger.logInfo(TAG, "---------------------------- New Log Session ------------------------");
			Logger.logInfo(TAG, "---------------------------- AppEngOptionMgr init logs ------------------------");

			// Fixed text mixed with the current FeatureFlags and PocAccountSync values. It is only
			// logged.
			String featureSupportInfo = "----- Feature enabled details:" + "\n" +
					"bleSupported:true" + "\n" +
					"btAccessorySupported:true" + "\n" +
					"crossCarrierSupported:true" + "\n" +
					"drxChangeSupported:false" + "\n" +
					"forceDataSupported:" 					+ FeatureFlags.forceDataSupported	+ "\n" +
					"ipV6Supported:true" + "\n" +
					"mobileApiSupported:true" + "\n" +
					"pagerModeSupported:false" + "\n" +
					"pdrTestClientSupported:false" + "\n" +
					"smsOnlyActivationSupported:false" + "\n" +
					"uiStatsSupportedphase1:true" + "\n" +
					"uiStatsSupportedphase2:true" + "\n" +
					"vibrateCallSupported:true" + "\n" +
					"wifiIpV6Supported:true" + "\n" +
					"wiredAccessorySupported:true" + "\n" +
					"fipsSupported:true" + "\n" +
					"PocAppStateToCDE:true" + "\n" +
					"securityFeatureSupported:true" + "\n" +
					"launcherConfigSupported:true" + "\n" +
					"immediateReconnectSupported:true" + "\n" +
					"isCBClient:" 							+ FeatureFlags.cbClient + "\n" +
					"sfBitSupported:true" + "\n" +
					"PMODealSupported: false" 				+ "\n" +
					"callPrioritySupported: " 				+ FeatureFlags.callPriority + "\n" +
					"pttKeyUserAssignSupported: " 			+ FeatureFlags.pttKeyUserAssign + "\n" +
					"audioProfileSupported: " 				+ FeatureFlags.audioProfileSupported + "\n" +
					"accessoryCompatibilitySupported: " 	+ FeatureFlags.accessoryCompatible + "\n" +
				    "javaTimersSupported: " 				+ FeatureFlags.javaTimersSupported    +"\n" +
					"subLCDSupported: " 					+ FeatureFlags.subLcdSupported      +"\n" +
					"cellularIpv4Supported: true" + "\n" +
					"pttKeyAssignmentSupported: false" + "\n" +
					"isWifiOnlyActivationSupported: false" + "\n" +
					"isPOCAccountSyncEnabled" + PocAccountSync.getInstance().accountSyncEnabled + "\n" +
					"isBackgroundModeSupportedtrue" + "\n" +
					"callPermissiontrue" + "\n" +
					"isSimpleUI"+ FeatureFlags.simpleUi+"\n"+
					"isFetchConfigInfotrue" + "\n" +
					"lMRSubscriberIndentification:true" + "\n" +
					"isAppRestartFeatureSupported:true" + "\n" +
					"cblFipsSupported:"+ FeatureFlags.cblFipsSupported+"\n" +
					"RESTbasedCGP:false" + "\n" +
					"RESTbasedPTX:"+ FeatureFlags.restBasedPtx+"\n" +
					"isMovetoBackDelaySupported:" + "\n" + "true" + "\n" +
					"clientCertChange:" + "\n" + "false" + "\n" +
					"clientConfigChange:false" + "\n" +
					"isPLTPlayToneEnabled:true" + "\n" +
					"isTabletCCFeatureEnabled:true" + "\n" +
					"isIDENSwGwSupported:false" + "\n" +
					"tonePlayMode:true" + "\n" +
					"oneTouchPttKeyAction:"+ FeatureFlags.oneTouchPttKeyAction+"\n"+
					"android_N_Supported:true" + "\n" +
					"deeplinkingPhase2:false" + "\n" +
					"nonTouchSpeedDial:"+ FeatureFlags.nonTouchSpeedDial+"\n"+
					"isCODP3FeatureEnabledPhase3:true" + "\n" +
					"isCODFeatureEnabled:true" + "\n" +
					"downloadMgrSupported:false" + "\n" +
					"volumeSliderSupported:"+ FeatureFlags.volumeSliderSupported+"\n"+
					"ptxSupported:"+ FeatureFlags.ptxSupported+"\n"+
					"isEulaUpdateSupported:true" + "\n"+
					"isConvergedClient:true" + "instaDrxSupported:true" + "\n"+
					"InCallTones:" + FeatureFlags.inCallToneSupported + "\n"+
					"NetworkTones:true" + "\n" + "\n"+
					"NativeDialerSpeedDialEnabled:" + FeatureFlags.nativeDialerSpeedDialEnabled + "\n"+
					"enhanceLoudness:true" + "\n"+
					"ipV4FilterSupported:false" + "\n"+
					"ipV4FallbackSupported:false" + "\n"+
					"isCBSRoamingSupported:false" + "\n"+
					"isCBSAPNSupported:" + FeatureFlags.isCBSAPNSupported + "\n"+
					"languageSupport:" + FeatureFlags.languageSupport + "\n"+
					"isPTXOverInet: false" + "\n" +
					"isStealthModeEnabled :" + FeatureFlags.stealthModeEnabled + "\n"+
					"scanTalkBackSupport:true" + "\n"+
					"isUADFeatureEnabled" + FeatureFlags.uadFeatureEnabled+ "\n" +
					"emrCallnAlertsSupported:" + FeatureFlags.emrCallnAlertsSupported+ "\n" +
					"isStatusMessageEnabled:" + FeatureFlags.statusMessageEnabled+ "\n" +
					"isPTXSIPPushMessageSupported:" + FeatureFlags.ptxSipPushMessageSupported + "\n" +
					"isActivationViaCode:" + FeatureFlags.isActivationViaCodeSupported + "\n" +
					"isPortingViaLCMS:" + FeatureFlags.isPortingViaLCMSSupported + "\n" +
					"playIncallToneUsingSoundPool:" +FeatureFlags.playIncallToneUsingSoundPool + "\n" +
					"isNativeDialerSpeedDialEnabled:" +FeatureFlags.nativeDialerSpeedDialEnabled + "\n" +
					"javaTimersSupported :" +FeatureFlags.javaTimersSupported +
					"isEnhancedStatusMessageSupportedtrue" + "isLocReportingSupported :true" + "\n" +
					"isFileTypeValidationSupported:true" + "\n" +
					"isHookSignallingSupported: " + FeatureFlags.hookSignallingSupported + "\n" +
					"isFullDuplexSupported: " + FeatureFlags.fullDuplexSupported + "\n" +
					"isCopyZipSupported: false" + "\n"+
					"isMcPttBannerSupported: false" + "\n"+
				     "isQuickCallSupported:" + FeatureFlags.quickCallSupported;

			Logger.logInfo(TAG, featureSupportInfo);

			String version = context.getString(R.string.app_platform_version_tag);

			Logger.logInfo(TAG,"--------------- Build Version UI--- "+version);
		}
			// Forwarded whether or not a session was started, so disabling also reaches
			// AppRuntime.
			AppRuntime.getInstance().setLoggerEnabled(enabled);
    }

	/**
	 * This method is used to set the console log flag.
	 * @param isEnabled
	 */
	public void setPrintLogToConsoleEnabled(final boolean isEnabled)
	{
		// There is no try here, so a null context throws to the caller before any flag changes.
		boolean isSuccess = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("console.enable", isEnabled).commit();
		Logger.logInfo(TAG, "------ setPrintLogToConsoleEnabled(): set isEnabled = " + isEnabled + "; Is shared pref commit success? " + isSuccess + "--------");
		GlobalSettingsAgent.consoleEnabled = isEnabled;
		AppRuntime.getInstance().setConsoleEnabled(isEnabled);
	}

	public void setLoggerFlag(final boolean enabled)
	{
		// Changes only the runtime flag. Nothing is stored.
		GlobalSettingsAgent.loggerEnabled = enabled;
	}

	/**
	 * This method returns the logger enabled status from pref.
	 */
	public boolean isLoggerEnabled()
	{
		if ( context == null )
		{
			context = AppContextHolder.getAppContext();
		}

		SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
		// The runtime flag serves as the default when the key is missing.
		return preferences.getBoolean("logger.enable", GlobalSettingsAgent.loggerEnabled);
	}

	public boolean isConsoleEnabled()
	{
		if ( context == null )
		{
			context = AppContextHolder.getAppContext();
		}

		SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
		return preferences.getBoolean("console.enable", GlobalSettingsAgent.consoleEnabled);
	}

	/**
	 * This method returns the video debug enabled status from pref.
	 */
	public boolean isVideoDebugInfoEnabled()
	{
		if ( context == null )
		{
			context = AppContextHolder.getAppContext();
		}
		// Reading also pushes the value into GlobalSettingsAgent, so this getter has that side
		// effect.
		boolean isEnabled = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("video.debug.info", false);
		GlobalSettingsAgent.getInstance().setVideoDebugInfo(isEnabled);
		return isEnabled;
	}

	/**
	 * This method returns the web content debug enabled status from pref.
	 */
	public boolean isWebContentDebugEnabled()
	{
		if (context == null)
		{
			context = AppContextHolder.getAppContext();
		}
		boolean isEnabled = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("web.content.debug", false);
		return isEnabled;
	}

	/**
	 * This method returns the root detect macro String stored in shared pref.
	 */
	public String getRootDetectMacro()
	{
		String roontMacroStr = "uninitialized";
		Logger.logInfo(TAG , "------ getRootDetectMacro() called --------");
		try
		{
			if ( context == null )
			{
				context = AppContextHolder.getAppContext();
			}
			// setRootDetectMacroPref stores the string "true" or "false". "uninitialized" means
			// the value has never been set.
			roontMacroStr = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getString("root.detect.macro", "uninitialized");
			Logger.logInfo(TAG , "------ getRootDetectMacro() rootDetectMacro ="+roontMacroStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return roontMacroStr;
	}

	/**
	 * This method returns the screen shot Not Allowed macro String stored in shared pref.
	 */
	public String getScreenShotNotAllowedMacro()
	{
		String isScreenShotNotAllowedMacro = "uninitialized";
		Logger.logInfo(TAG , "------ getScreenShotNotAllowedMacro() called --------");
		try
		{
			if ( context == null )
			{
				context = AppContextHolder.getAppContext();
			}
			// Read the same way as the root macro: "true", "false" or "uninitialized" when never
			// set.
			isScreenShotNotAllowedMacro = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getString("screenshot.not.allowed.macro", "uninitialized");
			Logger.logInfo(TAG , "------ getScreenShotNotAllowedMacro() isScreenShotNotAllowedMacro ="+ isScreenShotNotAllowedMacro);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return isScreenShotNotAllowedMacro;
	}



	/**
	 * This method is used to set the root detect macro status.
	 * @param rootDetectStatus : boolean
	 */

	public void setRootDetectMacroPref(final boolean rootDetectStatus)
	{
		Logger.logInfo(TAG, "------ setRootDetectMacroPref() called --------");
		SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
		boolean isSuccess;
		// Saved as a string, not a boolean, so getRootDetectMacro and getSecretSettingsData
		// compare text. There is no try, so a null context throws to the caller and
		// setRootDetectMacro never reaches the refresh.
		if(rootDetectStatus){
			isSuccess = preferences.edit()
					.putString("root.detect.macro", "true").commit();
		}
		else{
			isSuccess = preferences.edit()
					.putString("root.detect.macro", "false").commit();
		}

		Logger.logInfo(TAG, "------ setRootDetectMacroPref(): set isEnabled = " + rootDetectStatus + "; Is shared pref commit success? " + isSuccess + "--------");
	}

	/**
	 * This method is used to set the screen shot Not Allowed macro status.
	 * @param isEnabled : boolean
	 */
	public void setScreenShotNotAllowedMacro(final boolean isEnabled)
	{
		Logger.logInfo(TAG, "------ setScreenShotNotAllowedMacro() called --------");
		// The preference is stored first, so the settings refresh reads the new value.
		setScreenShotMacroPref(isEnabled);
		DeviceFeatures.getInstance().refreshSettings(true, 3000);
	}


	/**
	 * This method used for storing the screenShot macro when user changes it
	 * @param isEnabled
	 */
	public void setScreenShotMacroPref(final boolean isEnabled)
	{
		Logger.logInfo(TAG, "------ setRootDetectMacroPref() called --------");
		SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
		boolean isSuccess;
		if (isEnabled)
		{
			isSuccess = preferences.edit().putString("screenshot.not.allowed.macro", "true").commit();
		}
		else
		{
			isSuccess = preferences.edit().putString("screenshot.not.allowed.macro", "false").commit();
		}
		Logger.logInfo(TAG, "------ setRootDetectMacroPref(): set isEnabled = " + isEnabled + "; Is shared pref commit success? " + isSuccess + "--------");
	}

	/**
	 * Logs name, state, priority and daemon flag of every live thread.
	 */
	public void dumpThreads()
	{
		// A snapshot of the threads alive at this moment. Threads started later are not listed.
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		Logger.logInfo(TAG, "Thread dump---: %-15s \t %-15s \t %-15s \t %s\n", "Name", "State", "Priority", "isDaemon");
		for (Thread thread : threads)
		{
			Logger.logInfo(TAG, "Thread dump---: %-15s \t %-15s \t %-15d \t %s\n", thread.getName(), thread.getState(), thread.getPriority(), thread.isDaemon());
		}
	}

	/**
	 * This method is used to upload the logs to server.
	 */
	public void compressAndUploadLogs()
	{
		Logger.logError(TAG, "compress and uploadLogsToServer!");
		OnDemandTimer.publish();
	}

	/**
	 * This method is used to set the video debug enabled status.
	 */
	public void setVideoStatsEnabled(final boolean isEnabled)
	{
		boolean isSuccess = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("video.debug.info", isEnabled).commit();
		// GlobalSettingsAgent and VideoStats change only if the commit succeeded.
		if (isSuccess)
		{
			GlobalSettingsAgent.getInstance().setVideoDebugInfo(isEnabled);
			VideoStats.getInstance().setEnabled(isEnabled);
		}
		Logger.logInfo(TAG, "------ setVideoStatsEnabled(): set isEnabled = " + isEnabled + "; Is shared pref commit success? " + isSuccess + "--------");
	}

	/**
	 * This method is used to set the web content debug enabled status.
	 *
	 * @param isEnabled
	 */
	public void setWebContentDebugEnabled(final boolean isEnabled) {
		// Unlike the video setter, DeviceFeatures is updated even when the commit fails.
		boolean isSuccess = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("web.content.debug", isEnabled).commit();
		Logger.logInfo(TAG, "------ setWebContentDebugEnabled(): set isEnabled = " + isEnabled + "; Is shared pref commit success? " + isSuccess + "--------");
		DeviceFeatures.getInstance().setWebContentDebug(isEnabled);
	}

	/**
	 * This method is used to set the CSTD tool support status.
	 *
	 * @param isEnabled
	 */
	public void setCstdToolSupportPreference(final boolean isEnabled)
	{
		try
		{
			Context context = this.context;
			if (context == null) {
				Logger.logInfo(TAG, "----- setCstdToolSupportPreference() >> Warning! Context is Null -----");
				return;
			}
			SharedPreferences.Editor editor = PrefsHelper.getPreferences(context, this.context.getPackageName() + "_preferences_new").edit();
			boolean isPrefCommitSuccess = editor.putBoolean("cstd.tool.preference", isEnabled).commit();

			if(isPrefCommitSuccess)
			{
				Logger.logInfo(TAG, "----- setCstdToolSupportPreference() >> CSTD pref successfully added. Value = " + isEnabled + "-----");

				// The Bluetooth follow-up runs on a new thread because it sleeps 500 ms between
				// two commands.
				new Thread( new Runnable()
				{
					@Override
					public void run()
					{
						Thread.currentThread().setName("setCstdToolSupportPreference Thread");

						int currentCallState = CallStateHolder.getInstance().getPresenceState();
						// Nothing more happens unless the presence state is 2.
						if(currentCallState == 2)
						{
							BluetoothAdapter adapter = BluetoothAdapterProvider.getInstance(getContext(AppEngOptionManager.this)).getAdapter();

							if (adapter == null) {
								Logger.logInfo(TAG, "----- onReceiveBtEvent() >> Bluetooth adapter instance in NULL ----");
								return;
							}

							// Enabling needs the adapter to be on. Disabling needs the audio route
							// to be a connected Bluetooth headset. Both paths send command 2 with
							// 0, wait 500 ms, then send it with 1.
							if(isEnabled)
							{
								if(adapter.getState() == BluetoothAdapter.STATE_ON)
								{
									BluetoothCommander.getInstance().sendCommand(2, "", 0);
									try
									{
										// An interrupt only cuts the wait short. The second
										// command is still sent.
										Thread.sleep(500);
									} catch (InterruptedException e)
									{
										e.printStackTrace();
									}
									BluetoothCommander.getInstance().sendCommand(2, "", 1);
								}
							}
							else
							{
								BluetoothHeadsetState audioRoute = AppContextHolder.getInstance().getAudioRoute();
								if(audioRoute == BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
								{
									BluetoothCommander.getInstance().sendCommand(2, "", 0);
									try
									{
										Thread.sleep(500);
									} catch (InterruptedException e)
									{
										e.printStackTrace();
									}
									BluetoothCommander.getInstance().sendCommand(2, "", 1);
								}
							}
						}

					}
				}).start();
			}
			else
			{
				Logger.logInfo(TAG, "----- setCstdToolSupportPreference() >> CSTD pref commit failed!-----");
			}
		}
		catch(Exception e)
		{
			Logger.logInfo(TAG, "" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * This method is to check the status of the CSTD tool preference value.
	 *
	 * @return Boolean as status {true / false}
	 */
	public boolean isCstdToolSupportEnabled()
	{
		try
		{
			Context context = this.context;
			if (context == null) {
				Logger.logInfo(TAG, "----- isCSTDToolSupportEnabled() >> Warning! Context is Null -----");
				return false;
			}
			SharedPreferences sharedPreference = PrefsHelper.getPreferences(context, this.context.getPackageName() + "_preferences_new");
			boolean isEnabled = sharedPreference.getBoolean("cstd.tool.preference", false);
			Logger.logInfo(TAG, "----- isCSTDToolSupportEnabled() >> Is Enabled = " + isEnabled + " -----");
			return isEnabled;
		}
		catch(Exception e)
		{
			Logger.logInfo(TAG, "" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * This method stores the fake roaming status; when disabled, the platform
	 * MCC/MNC are restored and the cell info is sent to the native layer.
	 */
	public void setRoamingEnabled(final boolean isEnabled)
	{
		Logger.logInfo(TAG ,"------------ setRaomingEnabled() --------");
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				Thread.currentThread().setName("setRoamingEnabled Thread");
				// Runs on a new thread. Without a context nothing is stored.
				if(context != null)
				{
					try
					{
						boolean isPrefCommitSuccess = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("fake.roaming", isEnabled).commit();
						Logger.logInfo(TAG ,"------------ setRaomingEnabled(): -------- set Is enabled = " + isEnabled + "  Is commit success? " + isPrefCommitSuccess);
						
						if(!isEnabled)
						{
							// The platform MCC and MNC are first blanked and then set from
							// AppContextHolder. The native layer also gets the real cell info, so
							// the fake values stop applying.
							GlobalSettingsAgent.getInstance().setMccFromPlatform("");
							GlobalSettingsAgent.getInstance().setMncFromPlatform("");
							GlobalSettingsAgent.getInstance().setMccFromPlatform(AppContextHolder.getInstance().getMcc());
							GlobalSettingsAgent.getInstance().setMncFromPlatform(AppContextHolder.getInstance().getMnc());
							// The parts are joined with ';'. For example, MCC 123, MNC 45, SID 6
							// and NID 7 give "123;45;6;7".
							String cellInfo = AppContextHolder.getInstance().getMcc() + ";" +
									AppContextHolder.getInstance().getMnc() + ";" +
									AppContextHolder.getInstance().getSid() + ";" +
									AppContextHolder.getInstance().getNid();
							JNIBridge.receivedEventString(12, cellInfo, "", -1L);
						}
					}
					catch(Exception e)
					{
						Logger.logError(TAG ,"------------ setRaomingEnabled(): Exception while setting roaming enabled pref-----", e);
					}
				}
			}
		}).start();
	}

	/**
	 * This method stores the roaming MCC, MNC, LAC and cell id and sends them
	 * to the native layer.
	 *
	 * @param mcc
	 * @param mnc
	 * @param lac
	 * @param cellId
	 */
	public void setMccMnc(final String mcc, final String mnc, final String lac, final String cellId)
	{
		Logger.logInfo(TAG ,"----- setMccMnc() >> Setting roaming preferences -----");
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				Thread.currentThread().setName("setMccMnc Thread");
				SharedPreferences preferences = PrefsHelper.getPreferences(getContext(AppEngOptionManager.this), getContext(AppEngOptionManager.this).getPackageName() + "_preferences_new");
				preferences.edit().putString("mcc", mcc).putString("mnc", mnc).putString("lac", lac).putString("cell_id", cellId).apply();
				
				// CellInfo2 and GlobalSettingsAgent take the new MCC and MNC only when roaming
				// location is enabled. The preferences and the native event are updated either
				// way.
				if (GlobalSettingsAgent.getInstance().isRoamingLocationEnabled())
				{
					CellInfo2.getInstance().setMcc(mcc);
					CellInfo2.getInstance().setMnc(mnc);
					GlobalSettingsAgent.getInstance().setMccFromPlatform(mcc);
					GlobalSettingsAgent.getInstance().setMncFromPlatform(mnc);
				}
				
				// Same ';' form as setRoamingEnabled, but with LAC and cell id in the last two
				// places.
				String cellInfo = mcc + ";" + mnc + ";" + lac + ";" + cellId;
				JNIBridge.receivedEventString(12, cellInfo, "", -1L);
				Logger.logInfo(TAG , "----- setMccMnc() >> Roaming prefs set as MCC = " + mcc + ", MNC = " + mnc + " -----");
				
			}
		}).start();
	}

	/**
	 * This method collects the secret settings into a JSON array.
	 */
	public JSONArray getSecretSettingsData()
	{
		Logger.logInfo(TAG ,"------------- getSecretSettingsData() -----------");
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try
		{
			SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
			// The JSON names differ from the preference keys they are read from.
			jsonObject.put("fakemenu", preferences.getBoolean("fake.roaming", false));
			jsonObject.put("enablePttLauncher", preferences.getBoolean("EnableDisableLauncherApk", false));
			jsonObject.put("loggerenable", preferences.getBoolean("logger.enable", GlobalSettingsAgent.loggerEnabled));
			jsonObject.put("logPrintConsole", preferences.getBoolean("console.enable", GlobalSettingsAgent.consoleEnabled));
			jsonObject.put("cstdtool", preferences.getBoolean("cstd.tool.preference", false));
			jsonObject.put("emailId", preferences.getString("com.fenmezo.ui.autolog.publisher.email.address", emailAddress));
			jsonObject.put("credntls", preferences.getString("com.fenmezo.ui.autolog.publisher.email.password", emailPassword));
			// getAutoLogPublishState runs first to build the default. A non-numeric stored value
			// then throws, and the array comes back empty.
			jsonObject.put("autolog", Integer.parseInt(preferences.getString("autoLogPublish", String.valueOf(getAutoLogPublishState()))));
			jsonObject.put("logLevel", preferences.getInt("log.level", 3));
			jsonObject.put("mcc", preferences.getString("mcc", ""));
			jsonObject.put("mnc", preferences.getString("mnc", ""));
			jsonObject.put("lac", preferences.getString("lac", ""));
			jsonObject.put("cellid", preferences.getString("cell_id", ""));
			jsonObject.put("fakeCrossCarrierSettings", preferences.getBoolean("fake.crosscarrier", false));
			jsonObject.put("homemcc", preferences.getString("home.mcc", ""));
			jsonObject.put("homemnc", preferences.getString("home.mnc", ""));
			jsonObject.put("homesid", preferences.getString("home.sid", ""));
			jsonObject.put("homenid", preferences.getString("home.nid", ""));
			jsonObject.put("deviceType", preferences.getString("device_Type", ""));
			jsonObject.put("automationCATO", preferences.getBoolean("catoCode", false));
			// Path of the custom config file, joined without a separator, as in
			// changeConfiguration.
			jsonObject.put("configInfo", AppContextHolder.getInstance().getFilesDirPath() + "kn_up_custom.xml");
			Logger.logError(TAG ,"------------- getSecretSettingsData():fakeLte ---" + false);
			jsonObject.put("fakelte", false);
			// Stored as an int. Only 1 counts as true.
			jsonObject.put("allowWifiActivation", preferences.getInt("wifi.activation.allowed" ,0) == 1);
			jsonObject.put("mosenable", GlobalSettingsAgent.getInstance().getMosState() == 1);
			jsonObject.put("audioDebug", preferences.getBoolean("audio.debug", false));
			jsonObject.put("audioMode", preferences.getInt("audio.mode ", DeviceSpecificConfiguration.getDefaultAudioMode()));
			jsonObject.put("audioSource", preferences.getInt("audio.source", DeviceSpecificConfiguration.getDefaultAudioSource()));
			jsonObject.put("audioStream", preferences.getInt("audio.stream", DeviceSpecificConfiguration.getDefaultAudioStream()));
			// Map type and video debug are read through the shared instance rather than through
			// this object.
			jsonObject.put("mapType", AppEngOptionManager.getInstance().getMapType());
			boolean isEnabled = AppEngOptionManager.getInstance().isVideoDebugInfoEnabled();
			GlobalSettingsAgent.getInstance().setVideoDebugInfo(isEnabled);
			jsonObject.put("videoStatsEnabled", isEnabled);
			boolean isWebContentDebugEnabled = preferences.getBoolean("web.content.debug", isWebContentDebugEnabled());
			jsonObject.put("webContentDebugEnabled", isWebContentDebugEnabled);
			// rootDetectMacro is true unless the string is "false", so "uninitialized" counts as
			// true. screenShotEnabled is the reverse: it is true only for "false". Each getter
			// default runs before getString and logs every time.
			jsonObject.put("rootDetectMacro", !(preferences.getString("root.detect.macro", getRootDetectMacro()).equalsIgnoreCase("false")));
			jsonObject.put("screenShotEnabled", preferences.getString("screenshot.not.allowed.macro", getScreenShotNotAllowedMacro()).equalsIgnoreCase("false"));
			// The object is added only after every field has been read. Any exception before this
			// point returns an empty array.
			jsonArray.put(jsonObject);
		}
		catch (Exception e)
		{
			Logger.logError(TAG ,"------------- getSecretSettingsData(): Exception while fetching secret data", e);
		}
		return jsonArray;
	}

	/**
	 * This method is to set the automation CATO code value.
	 * @param secretCode : code for CATO.
	 */
	public void setCatoCode(final Boolean secretCode)
	{
		if(context != null)
		{
			try
			{
				SharedPreferences.Editor editortor = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
				boolean isSuccess = editortor.putBoolean("catoCode", secretCode ).commit();
				Logger.logInfo(TAG, "---- setSecretCode : -------- set Value is---------- " + secretCode + "Comment is " + isSuccess);
			}
			catch (Exception e)
			{
				Logger.logInfo(TAG, "---- setSecretCode Failed -----");
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is to get the automation CATO code.
	 */
	public Boolean getCatoCode()
	{
		Boolean secretCode = false;
		try
		{
			// A null context or a failed read gives false.
			secretCode = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean("catoCode", false);
		}
		catch (Exception e)
		{
			Logger.logInfo(TAG, "---- getCATOCode Failed -----");
		}
		return secretCode;
	}

	public void setAudioDebugging(final boolean enabled) {
		if (context != null) {
			try {
				Logger.logInfo(TAG, "---- setIsAudioDebugging -------- " + enabled);
				// apply writes to disk later. Turning debug off also resets audio mode, source and
				// stream to the device defaults.
				PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("audio.debug", enabled).apply();
				if(!enabled) resetAudioParams();
			} catch (Exception e) {
				Logger.logInfo(TAG, "---- setIsAudioDebugging failed -----");
				e.printStackTrace();
			}
		}
	}

	public boolean isAudioDebuggingEnabled() {
		boolean isEnabled = false;
		try {
			SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
			isEnabled = preferences.getBoolean("audio.debug", false);
		} catch (Exception e) {
			e.printStackTrace();
			isEnabled = false;
		}
		Logger.logInfo(TAG, "isAudioDebuggingEnabled() >> Is audio debug mode active? " + isEnabled);
		return isEnabled;
	}

	public void setAudioModePref(final int mode) {

		if (context != null) {
			try {
				Logger.logInfo(TAG, "---- setAudioModePref -------- " + mode);
				PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putInt("audio.mode ", mode).apply();
			} catch (Exception e) {
				Logger.logInfo(TAG, "---- setAudioModePref failed -----");
				e.printStackTrace();
			}
		}
	}

	public int getAudioModePref()
	{
		int audioMode = 0;
		try
		{
			SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
			// Gives the device default when the key is unset. It is 0 only if reading throws.
			audioMode = preferences.getInt("audio.mode ", DeviceSpecificConfiguration.getDefaultAudioMode());
			Logger.logInfo(TAG, " --------- getAudioModePref ??? ---------  " + audioMode);
		} catch (Exception e)
		{
			Logger.logError(TAG, "------------- getAudioModePref(): Exception while retrieving shared preference", e);
		}
		return audioMode;
	}

	public void setAudioSourcePref(final int source) {
		if (context != null) {
			try {
				Logger.logInfo(TAG, "---- setAudioSourcePref -------- " + source);
				PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putInt("audio.source", source).apply();
			} catch (Exception e) {
				Logger.logInfo(TAG, "---- setAudioSourcePref failed -----");
				e.printStackTrace();
			}
		}
	}

	public int getAudioSourcePref() {
		int audioSource = 0;
		try {
			SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
			audioSource = preferences.getInt("audio.source", DeviceSpecificConfiguration.getDefaultAudioSource());
			Logger.logInfo(TAG, "---- getAudioSourcePref -------- " + audioSource);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return audioSource;
	}

	public void setAudioStreamPref(final int stream) {
		if (context != null) {
			try {
				Logger.logInfo(TAG, "---- setAudioStreamPref -------- " + stream);
				PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putInt("audio.stream", stream).apply();
			} catch (Exception e) {
				Logger.logInfo(TAG, "---- setAudioStreamPref failed -----");
				e.printStackTrace();
			}
		}
	}

	public int getAudioStreamPref() {
		int audioStream = 0;

		try {
			SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
			audioStream = preferences.getInt("audio.stream", DeviceSpecificConfiguration.getDefaultAudioStream());
			Logger.logInfo(TAG, "---- getAudioStreamPref -------- " + audioStream);
		} catch (Exception e) {
			Logger.logInfo(TAG, "---- getAudioStreamPref failed -----");
			e.printStackTrace();
		}
		return audioStream;
	}

	/**
	 * Stores the fake LTE pref; the stored value is always false.
	 */

	public void setFakeLte(final boolean isEnabled)
	{
		if (context != null)
		{
			try
			{
				boolean isSuccess = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("fakelte",false).commit();
				Logger.logInfo(TAG, "---- setFakeLTE : -------- set Value is---------- " + isEnabled + "Comment is " + isSuccess);
			}
			catch (Exception e)
			{
				Logger.logInfo(TAG, "---- setMissCallAlertEnabled failed -----");
				e.printStackTrace();
			}
		}
	}


	/**
	 * This method used to reset the audio related params to default when AudioDebug mode off
	 */
	public void resetAudioParams()
	{
		Logger.logInfo(TAG, "------------- reSetAudioParams() -----------");
			if (context != null)
			{
				try
				{
					// Writes the three DeviceSpecificConfiguration defaults in one commit. The
					// mode key keeps its trailing space so it matches the readers.
					SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("audio.mode ", DeviceSpecificConfiguration.getDefaultAudioMode());
					editor.putInt("audio.source", DeviceSpecificConfiguration.getDefaultAudioSource());
					editor.putInt("audio.stream", DeviceSpecificConfiguration.getDefaultAudioStream());
					boolean status = editor.commit();
					Logger.logInfo(TAG, "------------- reSetAudioParams() : Reset Done ?-----------" + status);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
	}

	public void setSecretCode(final String secretCode)
	{
		// Nothing is stored without a context. The commit result is only logged.
		if(context != null)
		{
			try
			{
				SharedPreferences.Editor editortor = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
				boolean isSuccess = editortor.putString("secretCode", secretCode).commit();
				Logger.logInfo(TAG, "---- setSecretCode : -------- Comment is " + isSuccess);
			}
			catch (Exception e)
			{
				Logger.logInfo(TAG, "---- setSecretCode Failed -----");
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is used to get the secret code.
	 */
	public String getSecretCode()
	{
		String secretCode = "SECRET_CODE_PLACEHOLDER";
		try
		{
			// An absent key gives SecretDefaults.secretCode. If reading throws, the initial value
			// above is kept.
			secretCode = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").getString("secretCode", SecretDefaults.secretCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return secretCode;
	}

	/**
	 * This method is used to store the Eng map type.
	 * @param type
	 */
	public void setMapType(final int type)
	{
		if(context != null)
		{
			Logger.logInfo(TAG, "---- setMapType -------- " + type);
			// apply stores the value later. getMapType reads engMapType with a default of 0.
			PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putInt("engMapType", type).apply();
		}
	}

	/**
	 * This method is used to get the Eng map type.
	 * @return
	 */
	public int getMapType()
	{
		// There is no null check here. A null context throws to the caller, and in
		// getSecretSettingsData that empties the result.
		SharedPreferences preferences = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
		int value = preferences.getInt("engMapType", 0);

		Logger.logInfo(TAG, "---- getMapType -------- " + value);
		return value;
	}

	/**
	 * Stores the cached settings array if it has entries, otherwise clears the stored one.
	 */
	public void pushCachedRoamingArray()
	{
		JSONArray cachedJsonArray = GlobalSettingsAgent.getInstance().getGenericSettings();

		// A non-empty settings array is stored. An empty one clears the stored logs instead.
		if( cachedJsonArray.length() > 0 )
		{
			AppRuntime.getInstance().getLogStore().storeLogs(cachedJsonArray);
		}
		else
		{
			AppRuntime.getInstance().getLogStore().clearLogs();
		}
	}

	/**
	 * This method used to get UI features json Array.
	 */
	public JSONArray getCachedJsonArray()
	{
		// Returns DeviceSpecificConfiguration's UI features array, not the generic settings that
		// pushCachedRoamingArray reads.
		return DeviceSpecificConfiguration.getUiFeaturesAccessibility();
	}

	public void setLauncherApkEnabled(final boolean isEnabled){
		if(context == null)
			context = AppContextHolder.getAppContext();

		// apply makes the value visible in memory at once but writes it to disk later.
		SharedPreferences.Editor editortor = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
		editortor.putBoolean("EnableDisableLauncherApk", isEnabled);
		editortor.apply();

		if(FeatureFlags.cbClient) {
			// Only with the CB client flag set and XCAP couch off is the Couchbase Lite interface
			// switched to mode 4.
			if(!(GlobalSettingsAgent.getInstance().isXcapCouchEnabled()))
			{
				CbLiteInterface mCBInterface =(CbLiteInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CBLITE_INTERFACE);
				mCBInterface.setMode(4);
			}
		}
	}
}
