/*
 * Handles attachment media: it reads file details from attachment JSON, compresses videos, hands
 * results to the UI, opens and saves attachments, finishes audio recordings and checks Play
 * Services. Video compression takes one of two paths. The transcoder path runs compressVideo on
 * the API handler looper. The legacy path builds a CompressionJob from a CompressionAnalyzer and
 * gives it to CompressionManager. State passes between calls through fields: compressVideoFile
 * sets compressionJob and outputFile, which transformerListener and compressVideo read later.
 * compressVideo sets transformer, which cancelNewCompression clears. playAudio stores
 * attachmentResult, which deleteTempFile removes.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;
import androidx.media3.common.MediaItem;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.kn.jni.IP_family_e;
import com.fenmezo.mcvideo.KodCamera2;
import com.fenmezo.ui.receivers.WiredHeadsetplugReciever;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultimediaOperations {
	 public final String logTag  = "com.fenmezo.MultimediaOperations";

	/**
	 * Player whose file path stopRecording returns; set by setAudioPlayer, or filled from the
	 * AudioPlayer singleton by stopRecording when it is null.
	 */
	public AudioPlayer audioPlayer = null;

	/**
	 * Created lazily by getInstance; the constructor is public, so other instances can still be
	 * made directly.
	 */
	public static MultimediaOperations instance;
	
	/**
	 * Replaced by a new capture file on every compressVideoFile call; the transcoder path writes
	 * its output here.
	 */
	public File outputFile = null;
	/**
	 * Job for the transcoder path; the listener and compressVideo's error path report whichever
	 * job this field holds when they run.
	 */
	public CompressionJob compressionJob = null;
	/**
	 * Transcoder currently running, or null; cancelNewCompression cancels it and clears this
	 * field.
	 */
	public Transcoder transformer = null;

	/**
	 * File last opened by playAudio; deleteTempFile deletes it and resets this field to null.
	 */
	public AttachmentResult attachmentResult = null;
	

	/**
	 * Pairs an attachment file with its type string; getAttachmentFile can return it with either
	 * field null after a JSON error.
	 */
	public final class AttachmentResult {
		public final File file;
	    public final String attachmentType;

	    public AttachmentResult(File file, String attachmentType) {
	        this.file = file;
	        this.attachmentType = attachmentType;
	    }

	    public File getFile() {
	        return file;
	    }
	    public String getAttachmentType() {
	        return attachmentType;
	    }
	}

	public MultimediaOperations() {
	}

	/**
	 * Synchronized so that two threads calling this for the first time cannot each create an
	 * instance.
	 */
	public static synchronized MultimediaOperations getInstance() {
		if (instance == null) {

			instance = new MultimediaOperations();
		}
		return instance;
	}

	/**
	 * Given to the Play Services error dialog in checkPlayServices; cancelling the dialog calls
	 * cancel on AgentConfig.
	 */
	public final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface arg0) {

			AgentConfig.getInstance().cancel();
		}
	};
	/**
	 * Stays IPV4_CLASS until setIpFamily is called.
	 */
	public IP_family_e ipFamily = IP_family_e.IPV4_CLASS;
	public String      clientIpAddress=null;


	/**
	 * Returns null when the data feature bit is off; otherwise reads only the first array element.
	 * A null array throws NullPointerException, which the JSONException handler below does not
	 * catch.
	 */
	public final AttachmentResult getAttachmentFile(JSONArray jsonArray) {


		if (!GlobalSettingsAgent.getInstance().isMcdataFeatureBitEnabled()) {
			return null;
		}

		Logger.info(logTag, "---getAttachmentFile From UIdata---");

		JSONObject jsonObject = null;
		File af = null;
		String attachmentType = null;
		try {
			jsonObject = jsonArray.getJSONObject(0);
			String lFilePath = jsonObject.getString("filePath");
			String lFileName = jsonObject.getString("fileName");
			// Path and name are joined with no separator, so filePath must already end with one
			// ("/dir/" + "a.aac" gives "/dir/a.aac").
			af = new File(lFilePath+lFileName);
			attachmentType = jsonObject.getString("attachmentType");
			
		} catch (JSONException e) {
			

			Logger.info(logTag, "Exception getAttachmentFileFromUIdata: " + e.getMessage());

		}
		// Also reached after a JSONException. Values read before the failing key are kept and
		// later ones stay null, so a missing attachmentType gives a file with a null type, and an
		// empty array gives both null.
		return new AttachmentResult(af,attachmentType);
	}
		/**
		 * Reports the transcoder outcome to CompressionManager for the current compressionJob,
		 * passing (false, false) on success and (true, true) on error.
		 */
		public Transcoder.Listener transformerListener = new Transcoder.Listener() {
			@SuppressLint("UnsafeOptInUsageError")
			@Override
			public void onTransformationCompleted(MediaItem inputItem, TransformResult transformResult) {
				Logger.info(logTag, "new compression is success");
				CompressionManager.getInstance().onCompressionComplete(compressionJob,false, false);
			}

			@SuppressLint("UnsafeOptInUsageError")
			@Override
			public void onTransformationError(MediaItem inputItem, TransformResult transformResult, TransformError transformError) {
				Logger.info(logTag, "new compression is failed");
				CompressionManager.getInstance().onCompressionComplete(compressionJob,true, true);
			}
		};
	@SuppressLint("UnsafeOptInUsageError")
	public final void cancelNewCompression() {
		// Posted with zero delay to the looper that compressVideoFile uses to start compressVideo,
		// so starting and cancelling run on the same thread in queue order.
		if (GlobalSettingsAgent.getInstance().isNewCompressionEnabled()) {
			Handler myHandler =
					new Handler(APIAgent.getInstance().getHandlerLooper());

			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Logger.info(logTag, "cancelNewCompression transformer : " + transformer);
					// Null when nothing was started or it was already cancelled; clearing it makes
					// later calls do nothing.
					if (transformer != null) {
						Logger.info(logTag, "cancelNewCompression start");
						transformer.cancel();
						transformer = null;
						Logger.info(logTag, "cancelNewCompression end");

					}
				}
			}, 0);
		}
	}

	 public void handleNoHaCbl(int val) {
		Logger.info(logTag, "-------NO HA LOGIC FOR CBL");
	}
	
	/**
	 * Releases the AudioPlayer singleton rather than the audioPlayer field, then dispatches events
	 * 102 and 101 in that order, only when camera callbacks are registered.
	 */
	public void releaseAudio(Activity context){
		 
		 AudioPlayer.getInstance().release();
		 
		 if(CallUiHolder.Companion.get().getCameraCallbacks() != null){
		 CameraCallbacks cameraEvents = CallUiHolder.Companion.get().getCameraCallbacks();
		 cameraEvents.dispatchEvent(102);
		 cameraEvents.dispatchEvent(101);
			}
	}
	

	
	public void setIpFamily(IP_family_e ipFamily) {
		Logger.info(logTag, "setIpFamily :"+ipFamily);
		this.ipFamily = ipFamily;

	}
	
	public void setClientIpAddress(String ipaddr) {
		Logger.info(logTag, "setClientIpaddress:="+ipaddr);
		this.clientIpAddress=ipaddr;

	}


	/**
	 * Reads height, width and rotation from the file's metadata and chooses a path. If either side
	 * is at least 1080, it resizes to a fixed target and sets a matching bitrate. Otherwise it
	 * halves both sides with default encoder settings. The result arrives later through
	 * transformerListener.
	 */
	@SuppressLint("UnsafeOptInUsageError")
	public void compressVideo(String lFilePath, String destination) {

		try{
			Logger.info(logTag, "new compression before conversion lFilePath : " + lFilePath +", destination : "+destination);
			MediaItem mediaItem = MediaItem.fromUri(lFilePath);
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(lFilePath);
			// Integer.valueOf throws NumberFormatException when a metadata key is absent (null),
			// which ends in the failure report below.
			int originalVideoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			int originalVideoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			retriever.release();
			int bitrate;
			Logger.info(logTag, "new compression getWidthHeightForCompression originalVideoWidth : " + originalVideoWidth + "originalVideoHeight : " + originalVideoHeight + ", rotation : " + rotation);
			Composition composition;
			// Example: 1920 x 1080 at rotation 0 takes this branch with target 640 x 360 and
			// bitrate 640000; 1280 x 720 also qualifies because its width is 1280.
			if (originalVideoWidth >= 1080 || originalVideoHeight >= 1080) {

				// Rotation is passed along so that 90 and 270 give a [short, long] target, and the
				// bitrate below then reads the long side from index 1.
				int[] resultArray = calculateResultSize(originalVideoWidth, originalVideoHeight, rotation);
				// The long side of the target size, in kbit/s (640 kbit/s for 640 x 360).
				if (rotation == 90 || rotation == 270) {
					bitrate = resultArray[1] * 1000;
				} else {
					bitrate = resultArray[0] * 1000;
				}
				Logger.info(logTag, "new compression calculated width : " + resultArray[0] + ", height : " + resultArray[1] + " bitrate : " + bitrate);
				Presentation preSet = Presentation.createForWidthAndHeight(resultArray[0], resultArray[1], 0);
				Effects videoEffects = new Effects(
						ImmutableList.of(),
						ImmutableList.of(preSet)
				);
				composition = new Composition.Builder(mediaItem)
						.setEffects(videoEffects)
						.build();
				// Only this branch sets an encoder factory, so a bitrate is requested only for
				// resized videos.
				EncoderFactory encoderFactory = new EncoderFactory.Builder(AppContextHolder.getContext())
						.setRequestedVideoEncoderSettings(new VideoEncoderSettings.Builder()
								.setBitrate(bitrate)
								.build())
						.build();
				transformer = new Transcoder.Builder(AppContextHolder.getContext())
						.addListener(transformerListener)
						.setEncoderFactory(encoderFactory)
						.build();
			} else {
				// Halves each side, for example 960 x 540 becomes 480 x 270.
				Effects videoEffects = new Effects(
						ImmutableList.of(),
						ImmutableList.of(
								new ScaleAndRotateTransformation.Builder().setScale(0.5f, 0.5f).build())
				);

				composition = new Composition.Builder(mediaItem)
						.setEffects(videoEffects)
						.build();
				transformer = new Transcoder.Builder(AppContextHolder.getContext())
						.addListener(transformerListener)
						.build();
			}
			Logger.info(logTag, "new compression transformer : " + transformer);
			// Success or failure reaches transformerListener, which reports against the
			// compressionJob field as it stands at that time.
			transformer.start(composition, destination);
			Logger.info(logTag, "new compression after conversion lFilePath : " + lFilePath);
		} catch (Exception e) {
			Logger.info(logTag, "new compression exception : " + e.getMessage());
			e.printStackTrace();
			CompressionManager.getInstance().onCompressionComplete(compressionJob, true, true);
		}
	}

	public void setAudioPlayer(AudioPlayer audioPlayer){
		this.audioPlayer = audioPlayer;
		Logger.info(logTag, "------ setAudioRecorder: audioPlayer is Set --------");
	}



	
	/**
	 * This function compresses video file based on bit rate and then saves the compressed files in storage directory
	 * @param attachMentFile the attachment info of the video to compress
	 */
	
	public void compressVideoFile(JSONObject attachMentFile) {

		try{
			Logger.info(logTag, "compressVideoFile() >> Entered");

			// Created before the null check, so a null argument still produces a capture file;
			// only the transcoder path writes to it.
			outputFile = GlobalSettingsAgent.createCaptureFile(1);
			// Returns without telling the UI anything.
			if(attachMentFile == null){
				Logger.info(logTag, "compressVideoFile() >> Aborting! attachmnet info object is null");
				return;
			}

			String lFilePath = attachMentFile.getString("filePath");
			lFilePath += attachMentFile.getString("fileName");
			boolean isCompressionPossible = false;
			// A missing or non-boolean key leaves this false, so the attachment goes to the UI
			// unchanged.
			try {
				isCompressionPossible = attachMentFile.getBoolean("isCompressionPossible");
			} catch (Exception e) {
				Logger.info(logTag, "isCompressionPossible ?" +Throwables.getStackTraceAsString(e));
			}

			File originalFile = new File(lFilePath);

			if (!isCompressionPossible) {
				Logger.info(logTag, "----------Cant Compress give the same data to UI");
				// flag true makes passAttachmentToUi add errorCode 9005 to the attachment.
				passAttachmentToUi(attachMentFile, true,false);
				return;

			} else {
				Logger.info(logTag, "compressVideoFile() >> Scheduling video compression");

				if (GlobalSettingsAgent.getInstance().isNewCompressionEnabled()) {
					// Holds only the paths and attachment info; the transcoder picks its own size
					// and bitrate in compressVideo.
					compressionJob = new CompressionJob();
					compressionJob.setOutputPath(outputFile.getAbsolutePath());
					compressionJob.setInputPath(lFilePath);
					compressionJob.setAttachmentInfo(attachMentFile);
					Handler myHandler =
							new Handler(APIAgent.getInstance().getHandlerLooper());
					// lFilePath is reassigned above, so it is not effectively final; the anonymous
					// Runnable needs this final copy.
					final String path = lFilePath;

					myHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.info(logTag, "new compression inside looper");
							// outputFile is read when the runnable runs, so a later
							// compressVideoFile call made before then changes the destination.
							compressVideo(path, outputFile.getAbsolutePath());
						}
					}, 0);
				} else {
					// Legacy path: the analyzer decides whether to compress and supplies every
					// encoding parameter copied into the job.
					CompressionAnalyzer analyzer = new CompressionAnalyzer();
					boolean isToCompress = analyzer.isCompressionNeeded(lFilePath);
					if (DeviceSpecificConfiguration.isRestrictedConfigEnabled()) {
						String attachmentId = originalFile.getName();
						if (!attachmentId.contains("")) {
							isToCompress = true;
						}

					}
					if (isToCompress) {
						// This job writes to its own new capture file, not to outputFile.
						File file = GlobalSettingsAgent.createCaptureFile(1);
						CompressionJob job = new CompressionJob();
						job.setOutputPath(file.getAbsolutePath());
						job.setInputPath(analyzer.getInputPath());
						job.setHeight(analyzer.getHeight());
						job.setBitrate(analyzer.getBitrate());
						job.setFrameRate(analyzer.getFrameRate());
						job.setRotation(analyzer.getRotation());
						job.setAudioBitrate(analyzer.getAudioBitrate());
						job.setCodec(analyzer.getCodec());
						job.setProfile(analyzer.getProfile());
						job.setLevel(analyzer.getLevel());
						job.setAttachmentInfo(attachMentFile);
						Logger.info(logTag, "compressVideoFile() >> compresses video file path=> " + file.getAbsolutePath());
						// Cleared before starting; passAttachmentToUi sets it back to true on the
						// in-app camera success path.
						GlobalSettingsAgent.getInstance().setCompressionDone(false);
						CompressionManager.getInstance().startCompression(job);
					} else {
						// No compression needed, so the original attachment goes on without an
						// error mark.
						passAttachmentToUi(attachMentFile, false, false);
					}
				}
			}
		} catch (Exception e) {
			// JSON or file errors are only logged here; the UI receives no callback.
			Logger.error(logTag, "compressVideoFile() >> Error! " + e.getMessage());
		}

		Logger.info(logTag, "compressVideoFile() >> Exited");
	}

	public void setRecordingEnabled(boolean p_enableFlag){
		KodCamera2.getInstance().closeCamera(true);
	}



	/**
	 * This method will send the newly created compressed attachment to UI.
	 * @param attachMentFile The compressed attachment.
	 * @param flag true if the attachment is to be marked with an error
	 * @param compression true to continue with the in-app camera handling even when flagged with an error
	 * @return true if the attachment was handed on
	 */
	public boolean passAttachmentToUi(JSONObject attachMentFile, boolean flag, boolean compression) {
		
		boolean success = false;
		
        try {
            if (attachMentFile != null) {
                
                String lFilePath = attachMentFile.getString("filePath");
                lFilePath += attachMentFile.getString("fileName");

                File attachMentLocalFile = new File(lFilePath);
                // File.length returns 0 for a file that does not exist, so such a file never
                // exceeds the size limit.
                long compressFileLen = attachMentLocalFile.length();

                Logger.info(logTag, "Compress File Length: " + compressFileLen);
	
				long maxAttachmentSizeInMB = GlobalSettingsAgent.getInstance().getMaxAttachmentSize();
				// Converts the byte limit to whole MB for the event, truncating; 15.5 MB reports
				// 15.
				maxAttachmentSizeInMB = ( maxAttachmentSizeInMB  / 1024 ) / 1024;

				Logger.info(logTag, "attachMentFile.length(): " + compressFileLen);

				// Compares against the byte limit again, not the MB value derived above.
				if (compressFileLen > GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
					Logger.info(logTag, "file is more than server configured after compress");
					if(CallUiHolder.Companion.get().getCallEventListener() != null)
						CallUiHolder.Companion.get().getCallEventListener().onCallEvent(CallEvent.ENUM_MAX_MSG_SIZE, maxAttachmentSizeInMB);
                // An oversized file counts as an error only when the in-app camera is unavailable.
                if (!FeatureFlags.inAppCameraAvailable) {
                    flag = true;
                } else {
                    Logger.info(logTag, "Not setting error as true on file size more");
                }
            }

				JSONArray attachmentInfo = new JSONArray();
				
				// Replaces any incoming fileSize with the length measured from disk.
				attachMentFile.remove("fileSize");
				attachMentFile.put("fileSize", compressFileLen);
				if(flag)
					attachMentFile.put("errorCode", 9005);
				attachmentInfo.put(attachMentFile);
				Logger.info(logTag, "CouchBaseLiteManager.saveAttachmentDoc() >> Passing attachment in to UI");
				Logger.info(logTag, "CouchBaseLiteManager.saveAttachmentDoc() >> FeatureFlags.inAppCameraAvailable" + FeatureFlags.inAppCameraAvailable);
				if(FeatureFlags.inAppCameraAvailable)
				{
					// With the in-app camera, the attachment is stored only when it has no error
					// or compression is true. A flagged attachment with compression false returns
					// true without storing anything.
					if(!flag || compression)
					{
						Logger.info(logTag, "no error in compression");
						GlobalSettingsAgent.getInstance().setVideoObject(attachMentFile);
						GlobalSettingsAgent.getInstance().setCompressionDone(true);
						try {
							// getBoolean throws when the key is missing; the catch below then
							// leaves success false even though the video object was already
							// stored.
							if (CallUiHolder.Companion.get().getCameraCallbacks() != null
									&& attachMentFile.getBoolean("isCompressionPossible")) {
								Logger.info(logTag, "Calling showCompressionCompletedMessage()");
								CallUiHolder.Companion.get().showCompressionCompletedMessage();
								success = true;
							}
						} catch (Exception e) {
							Logger.info(logTag, "Exception in showCompressionCompletedMessage: " + e.getMessage());
						}
					}
					else {
						success = true;
					}
				}
				else
				{
					// Without the in-app camera, the attachment goes through the error or the
					// normal callback, and the result is always true.
					if(flag)//compression failed
					{
						AppRuntime.getInstance().getCallbackSender().sendErrorAttachments(attachmentInfo);
					}
					else//compression success
					{
						AppRuntime.getInstance().getCallbackSender().sendAttachments(attachmentInfo);
					}
					success = true;
				}
			} else {
				success = false;
				Logger.info(logTag, "CouchBaseLiteManager.saveAttachmentDoc() >> Could not pass attachment info to UI");
			}
        } catch (Exception e) {
            // Any JSON failure while reading or updating the attachment returns false.
            success = false;
            Logger.info(logTag, "CouchBaseLiteManager.saveAttachmentDoc() Exception >> Could not pass attachment info to UI");
        }

        return success;
       
	}


	/**
	 * Chooses a target size tier from the height alone; the width is only logged. For rotation 90
	 * or 270 the pair comes back as [short, long]. Example: height 1080 at rotation 0 gives [640,
	 * 360] and at rotation 90 gives [360, 640]. Heights under 144 leave both entries 0.
	 */
	public final int[] calculateResultSize(int originalVideoWidth, int originalVideoHeight, int rotation){
		int[] resultSize = new int[2];
		try {
			if (rotation == 90 || rotation == 270) {
				// Width is smaller than height
				if (originalVideoHeight >= 360) {  // 640 x 360
					resultSize[0] = 360;
					resultSize[1] =640;
				} else if (originalVideoHeight >= 240) {  // 426 x 240
					resultSize[0] = 240;
					resultSize[1] = 426;
				} else if (originalVideoHeight >= 144) {  // 256 x 144
					resultSize[0] = 144;
					resultSize[1] = 256;
				}
			} else {
				if (originalVideoHeight >= 360) {  // 640 x 360
					resultSize[0] = 640;
					resultSize[1] = 360;
				} else if (originalVideoHeight >= 240) {  // 426 x 240
					resultSize[0] = 426;
					resultSize[1] = 240;
				} else if (originalVideoHeight >= 144) {  // 256 x 144
					resultSize[0] = 256;
					resultSize[1] = 144;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		Logger.info(logTag, "new compression for result video width : " + originalVideoWidth + ", height : " + originalVideoHeight);
		return resultSize;
	}

	/**
	 * Play the audio.
	 * 
	 * @param jsonArray
	 *            the attachment to play
	 */
	public void playAudio(final JSONArray jsonArray){
		try {
		JSONObject jsonObject = jsonArray.getJSONObject(0);
		// The value is not used, but a missing attachmentId throws here and stops playback before
		// anything else runs.
		jsonObject.getString("attachmentId");
		// Kept in the field so deleteTempFile can remove the file later; a null result (feature
		// bit off) throws on getFile and is caught below.
		attachmentResult = getAttachmentFile(jsonArray);
		Logger.info(logTag, "---------playAudio attachmentResult.getAFile() : "+attachmentResult.getFile());
		// The authority, package name plus ".fileprovider", must match a FileProvider declared by
		// the app, or getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(AppContextHolder.getContext(),
				AppContextHolder.getContext().getPackageName() + ".fileprovider",
				attachmentResult.getFile());
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// setFlags replaces every flag, so it must come before addFlags; in the reverse order
		// NEW_TASK would be lost.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The launch flag and background state are set before the activity starts.
		GlobalSettingsAgent.ptxIntentLaunched=true;
		POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND_PTXINTENT);
		AgentConfig.getInstance().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * check play service status
	 * 
	 * @return Returns true is play service is compatible and updated, False otherwise.
	 */
	public boolean checkPlayServices() {

		try {
            int resultCode = PlayServicesChecker.getInstance().getPlayServicesStatus(AppContextHolder.getContext());
            Logger.info(logTag, "checkPlayServices resultCode: " + resultCode);
            boolean isUserRecoverableError = PlayServicesChecker.getInstance().isUserRecoverable(resultCode);
            Logger.info(logTag, "isUserRecoverableError: " + isUserRecoverableError);
			
			// Only code 0 leads to true; every other code returns false. An exception during the
			// check also ends at true.
			switch (resultCode) {
			case 0: // success
				break;
			case 1: // service missing
			case 9: // service invalid
				POCMisc.getInstance().setDeviceGpsState(false);
				return false;
			default:
				Logger.info(logTag, "This device supports Play Services APK but not up to date "
                        + "or enabled??");
				if (isUserRecoverableError) {
				    // Resolvable
				    if(AppRuntime.getInstance().isAppRunning()) {
				        AppRuntime.getInstance().setAppRunning(true);
				    }
                    // A recoverable error shows the dialog on the current activity; cancelling it
                    // runs cancelListener.
                    Dialog errorDailog = PlayServicesChecker.getInstance().showErrorDialog(APIAgent
                            .getInstance().getCurrentActivity(), resultCode,
							1000, cancelListener);
					errorDailog.show();
				} else {
					// Unresolvable.
					POCMisc.getInstance().setDeviceGpsState(false);
					
					Logger.info(logTag, "This device does not support Play Services APK.");
				}
				return false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return true;
	}
	/**
	 * Cancel compression
	 */
	public void cancelVideoCompression() {
		// Cancels only the CompressionManager path; stopVideoCompression also cancels the
		// transcoder.
		CompressionManager.getInstance().cancelCompression();
	}

	/**
	 * This interface is to be used to save an attachment to the device
	 * file system.
	 * @param jsonArray The attachment to save in a JSONArray.
	 */
	public void saveToGallery(JSONArray jsonArray) {
		try {
			AttachmentResult attachmentResult = getAttachmentFile(jsonArray);
			// A null result (feature bit off) reports error 1009, and so does any exception while
			// saving.
			if (attachmentResult != null) {
				FileUtils.saveToGallery(attachmentResult.getFile(), attachmentResult.getAttachmentType());
			} else {
				AppRuntime.getInstance().getCallbackSender().sendErrorCode(1009);
			}
		} catch (Exception e) {
			Logger.info(logTag,"-----Error in saveToGallery------"+ Throwables.getStackTraceAsString(e));
			AppRuntime.getInstance().getCallbackSender().sendErrorCode(1009);
		}
	}

	public void deleteTempFile(){
		try {
			// Deletes the file last opened by playAudio, then clears the field so a second call
			// does nothing; a null file from a JSON error throws and is caught below.
			if(attachmentResult != null) {
				File file = attachmentResult.getFile();
				if (file.exists()) {
					Logger.info(logTag, "Temp file exists. path:" + file.getAbsolutePath() + " Deleting now");
					file.delete();
				}
				attachmentResult = null;
			}
		} catch (Exception e){
			Logger.info(logTag, "Temp file exists. path:"+ e.getMessage());
		}
	}
	
	
	
	public String getClientIpAddress() {
		Logger.info(logTag, "getClientIpaddress:="+clientIpAddress); 
			
		return clientIpAddress;

	}
	
	public boolean isCompressing(){

		return CompressionManager.getInstance().isCompressing;
	}
	
	public IP_family_e getIpFamily() {
		Logger.info(logTag, "getIpFamily :"+ipFamily); 
			
		return ipFamily;

	}

	/**
	 * Stops audio recording and sends the recorded data to the UI.
	 */
	public void stopRecordingAndSendToUi()
	{
		
		try{
			Logger.info(logTag, "stopAudioRecorderAndSendDataToUI() >>  Entered");

			// Without a started recording, it sets the network mode to "voicemsgfallback" and
			// sends nothing.
			if (!POCMisc.getInstance().isPtxAudioRecordingStarted()) {
				Logger.info(logTag, "stopAudioRecorderAndSendDataToUI() >> Aborting!  Recorder never started");
				POCMisc.getInstance().setNetworkMode("voicemsgfallback");
				return;
			}

			if(AppContextHolder.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED))
			   WiredHeadsetplugReciever.getInstance().handleWiredHeadsetConnected();
			// Returns null only when no recording has started, which the check above has already
			// ruled out.
			String lFileName = stopRecording();
			File lFile = new File(lFileName);
			try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(AppContextHolder.getContext(), Uri.fromFile(lFile));
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// A missing duration throws here; the catch then deletes the recording and nothing is
			// sent.
			int duration = Integer.parseInt(time);

			JSONArray attachmentsArray = new JSONArray();
			JSONObject audioObject = new JSONObject();
			audioObject.put("fileName", lFile.getName());
			audioObject.put("mimeType", "audio/aac");
			audioObject.put("attachmentType", "audio");
			// The trailing "/" lets getAttachmentFile rebuild the full path by joining filePath
			// and fileName.
			audioObject.put("filePath", lFile.getParent()+"/");
			audioObject.put("fileSize", lFile.length());
			audioObject.put("fileSize", lFile.length());
			audioObject.put("duration", duration);
			audioObject.put("feature",POCMisc.getInstance().getNetworkMode());
			attachmentsArray.put(audioObject);
			AppRuntime.getInstance().getCallbackSender().sendRecordedAudio(attachmentsArray);
			} catch(Exception e){
				e.printStackTrace();
				Logger.info(logTag, "stopAudioRecorderAndSendDataToUI() >> Aborting!  Recorder never started" + e.getMessage());
				lFile.delete();
			}
			// Resets the mode after either a sent or a discarded recording; an exception in the
			// outer block skips this reset.
			POCMisc.getInstance().setNetworkMode("none");
		}catch(Exception e){
			e.printStackTrace();
		}

		Logger.info(logTag, "stopAudioRecorderAndSendDataToUI() >>  Exited");
	}
	/**
	 * Returns the current player's file path without calling any stop method. When the field is
	 * null but a recording has started, it stores the singleton in the field first. Otherwise it
	 * returns null.
	 */
	public String stopRecording(){
		String outputFile  = null;

		Logger.info(logTag, "stopRecording audioPlayer "+audioPlayer);
		if(audioPlayer != null) {

			Logger.info(logTag, "------ stopRecording called --------");
			return audioPlayer.getFilePath();
		}else if(audioPlayer == null && POCMisc.getInstance().isPtxAudioRecordingStarted()){
			Logger.info(logTag, "------ stopRecording called and audio Player is null --------");
			audioPlayer= AudioPlayer.getInstance();
			return  audioPlayer.getFilePath();

		}

		return outputFile;
	}
	
	public void stopPlayback(){
		KodCamera2.getInstance().stopRecordingVideo();
	}
	public void stopVideoCompression() {
		Logger.info(logTag, "stopVideoCompression()");
		// Stops the legacy CompressionManager job first, then posts cancellation of the transcoder
		// path to the handler looper.
		CompressionManager.getInstance().stopCompression();
		cancelNewCompression();
	}
	
	/**
	 * temp files cleanup.
	 */
	public void tempFilesCleanup() {

		Logger.info(logTag, "tempFilesCleanup() >>  Enter");

		try{
			// Failures are only logged, so cleanup never throws to the caller.
			FileUtils.getInstance().deleteTempFiles();
		}catch(Exception e){
			Logger.info(logTag, "tempFilesCleanup()"+ Throwables.getStackTraceAsString(e));
		}

		Logger.info(logTag, "tempFilesCleanup() >>  Exited");
		
	}

}
