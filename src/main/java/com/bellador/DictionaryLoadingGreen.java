/*
 * Reads a dictionary text file into the shared KeypadGreenUtils.SuggestionWords list on a
 * background thread, one entry per line. onPreExecute empties the list. doInBackground reads the
 * first file passed to execute, and onPostExecute removes repeated lines and then sets
 * dictionaryisLoad from the returned status.
 */
package com.bellador;

import android.content.Context;
import android.os.AsyncTask;

import com.lantavel.utils.KeypadGreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

public class DictionaryLoadingGreen extends AsyncTask<File, String, String> {

	Context context;

	public DictionaryLoadingGreen(Context context) {
		this.context = context;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			// remove duplicate words
			HashSet<String> hSet = new HashSet<>();
			// Copying through a HashSet drops repeats but loses line order: ["a","b","a"] comes
			// back as two entries in an unspecified order.
			hSet.addAll(KeypadGreenUtils.SuggestionWords);
			KeypadGreenUtils.SuggestionWords.clear();
			KeypadGreenUtils.SuggestionWords.addAll(hSet);
		} catch (Exception e) {

		}
		// A file that could not be read leaves the dictionary not loaded.
		KeypadGreenUtils.dictionaryisLoad = result != null;
	}

	@Override
	public void onPreExecute() {
		KeypadGreenUtils.SuggestionWords.clear();
	}

	@Override
	public void onProgressUpdate(String... mesg) {

	}

	/**
	 * Status returned to onPostExecute; it stays "load" unless reading throws an IOException,
	 * which sets it to null.
	 */
	private String resp = "load";

	@Override
	public String doInBackground(File... mfile) {
		AddDictionaryWord(mfile[0]);
		return resp;
	}

	public void AddDictionaryWord(File filename) {
		try {

			InputStream is = new FileInputStream(filename);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String word = "";
			KeypadGreenUtils.SuggestionWords.clear();
			// getMobileData runs after the list is cleared and before the file's lines are
			// appended, and only when isEnglishCharacter() is true.
			if (KeypadGreenUtils.isEnglishCharacter()) {
				KeypadGreenUtils.getMobileData(context);
			}
			while ((word = reader.readLine()) != null) {
				KeypadGreenUtils.SuggestionWords.add(word);
			}
			reader.close();
			is.close();
		} catch (IOException e) {
			resp = null;
		}
	}
}
