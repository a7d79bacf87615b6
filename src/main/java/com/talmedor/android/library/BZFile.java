/*
 * Reads and writes files in the app's private files folder, using assets as a read-only fallback.
 * openDataResourceInputStream prefers a copy under the files folder over an asset with the same
 * relative path, so a file saved or copied there shadows the bundled one; BZImage reads its images
 * through this method. Most methods swallow their own exceptions and signal failure through a
 * false or null result where they return one. Streams are closed in finally blocks.
 */
package com.talmedor.android.library;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BZFile {
	
	/**
	 * Returns null for a null path or when neither source can be opened. The caller owns the
	 * returned stream and must close it.
	 */
	public static InputStream openDataResourceInputStream(Context context, String dataResourceFilePath) {
		InputStream stream = null;

		// Check whether app data folder has the data file.
		// If not, open the data file under assets (if exists).
		if (dataResourceFilePath != null) {
			try {
				File baseFolder = context.getFilesDir();
				File file = new File(baseFolder, dataResourceFilePath);
				if (file.exists()) {
					// open the file and return the stream
					stream = new FileInputStream(file);
				} else {
					// Open the asset
					stream = context.getAssets().open(dataResourceFilePath);
				}
			} catch (Exception e) {}
		} // End of if
		
		return stream;
	}
		
	public static boolean isFileExistInAppDataFolder(Context context, String dataResourceFilePath) {
		boolean isExist = false;
		
		if (dataResourceFilePath == null) {
			return isExist;
		}
		
		File baseFolder = context.getFilesDir();
		File file = new File(baseFolder, dataResourceFilePath);
		isExist = file.exists();
		
		return isExist;
	}
	
	/**
	 * The path ends with a separator so a file name can be appended directly.
	 */
	public static String getAppDataFolderPath(Context context) {
		String folderPath = "";
		File file = context.getFilesDir();
		folderPath = file.getAbsolutePath() + File.separator;
		
		return folderPath;
	}
	
	/**
	 * The target name is relative to the files folder and may include subfolders, which are
	 * created first. Any existing file is truncated and replaced.
	 */
	public static boolean saveFileToAppDataFolder(Context context, byte[] fileData, String targetFileName) {
		boolean success = false;
		
		if (fileData == null || targetFileName == null) {
			return success;
		}
		
		FileOutputStream outputStream = null;
		try {
			
			File baseFolder = context.getFilesDir();
			File targetFile = new File(baseFolder, targetFileName);
			
			// Create folders if needed
			targetFile.getParentFile().mkdirs();
			
			// createNewFile does nothing when the file already exists; the FileOutputStream below
			// truncates it either way.
			targetFile.createNewFile();
			outputStream = new FileOutputStream(targetFile);
			
			outputStream.write(fileData);
			success = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					// A failed close can leave the data unwritten, so it overrides the earlier
					// success.
					success = false;
				}
			}
		}
		
		return success;
	}
	
	public static boolean deleteFileFromAppDataFolder(Context context, String targetFileName) {
		boolean success = false;
		if (targetFileName == null) {
			return success;
		}
		
		FileOutputStream outputStream = null;
		try {
			File baseFolder = context.getFilesDir();
			File file = new File(baseFolder, targetFileName);
			
			// File.delete fails on a non-empty directory, so children are removed depth-first
			// before the folder itself. The returned result reflects only this top-level delete,
			// not whether each child was removed.
			if (file.isDirectory()) {
				String[] folderContent = file.list();
				for (String childFileName : folderContent) {
					String subTargetFileName = targetFileName + File.separator + childFileName;
					deleteFileFromAppDataFolder(context, subTargetFileName);
				}
			}
			success = file.delete();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				}
			}
		}
		
		return success;
	}

	/**
	 * Unlike the other write helpers, targetFileName is used as given and is not resolved against
	 * the files folder. An existing target is left untouched and false is returned unless
	 * overwriteIfExist is set.
	 */
	public static boolean copyAssetsFileTo(Context context, String sourceFileName, String targetFileName, boolean overwriteIfExist) {
		boolean success = false;
		
		if (sourceFileName == null || targetFileName == null) {
			return success;
		}
		
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		try {
			File targetFile = new File(targetFileName);
			
			if (targetFile.exists() && !overwriteIfExist) {
				return success;
			}
			
			// Create if needed
			if (!targetFile.exists()) {
				// create folders
				targetFile.getParentFile().mkdirs();
				// Create the file
				targetFile.createNewFile();
			}
			
			// Open source asset
			inputStream = context.getAssets().open(sourceFileName);
			outputStream = new FileOutputStream(targetFile);
			
			byte[] buffer = new byte[512];
			// Copies in 512-byte chunks until read returns -1 at the end of the asset.
			while(true) {
	            int length = inputStream.read(buffer);
	            if(length == -1)
	                break;
	            outputStream.write(buffer, 0, length);
	        }

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}
		
		return success;
	}
	
	public static void saveSerializableObjectToAppDataFolder(Context context, Serializable serializableObj, String filePath) {
		if (serializableObj == null) {
			return;
		}
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		
		try {
			// openFileOutput places the file in the files folder and rejects names that contain a
			// path separator, so filePath must be a bare name. Any earlier content is replaced.
			fileOutputStream = context.openFileOutput(filePath, Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(serializableObj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The object stream is closed first so its buffered bytes reach the file stream
				// before that stream closes.
				if (objectOutputStream != null) {
					objectOutputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the file is missing (logged at debug level) or cannot be read or
	 * deserialized. The caller must cast the result to the stored type.
	 */
	public static Serializable loadSerializableObjectFromAppDataFolder(Context context, String filePath) {
		Serializable serializableObj = null;
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		
		try {
			fileInputStream = context.openFileInput(filePath);
			objectInputStream = new ObjectInputStream(fileInputStream);
			serializableObj = (Serializable)objectInputStream.readObject();
		} catch (FileNotFoundException e) {
			Log.d("BZFile", "File not found: " + filePath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (objectInputStream != null) {
					objectInputStream.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return serializableObj;
	}
	
}
