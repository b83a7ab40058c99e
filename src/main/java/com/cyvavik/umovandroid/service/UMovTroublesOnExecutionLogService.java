/*
 * Appends one timestamped line per trouble to umovTroublesOnExecution.log in the app's private
 * files folder. Exceptions are written with their full stack trace after the message.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends troubles met during execution to a log file in the app's files folder.
 */
public class UMovTroublesOnExecutionLogService {

	public static final String LOG_FILE_NAME = "umovTroublesOnExecution.log";

	private Context context;

	public UMovTroublesOnExecutionLogService(Context context) {
		this.context = context;
	}

	public void saveExceptionOnLogFile(Exception exception, String message) {
		saveErrorLogFile(message + ": " + Log.getStackTraceString(exception));
	}

	public void saveErrorLogFile(String message) {
		// The FileWriter opens in append mode, so earlier entries are kept. Try-with-resources
		// closes the file after each line.
		try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), LOG_FILE_NAME), true))) {
			writer.println(new Date() + " " + message);
		} catch (IOException e) {
			// If the file cannot be written, the message goes to logcat instead and nothing is
			// thrown to the caller.
			Log.e("UMovTroubles", message, e);
		}
	}
}
