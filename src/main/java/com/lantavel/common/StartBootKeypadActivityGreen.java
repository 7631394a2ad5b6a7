/*
 * Runs startup work for the keyboard and closes itself at the end of onCreate. It initialises
 * shared static state in KeypadGreenUtils and reschedules the photo notification alarm. It adds
 * words from the contacts and the user dictionary to KeypadGreenUtils.SuggestionWords, then starts
 * a background load of the selected language's dictionary file if that file exists. Exceptions
 * from the word and dictionary steps are swallowed, so finish() is still reached when they fail.
 */
package com.lantavel.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.bellador.DictionaryLoadingGreen;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.utils.ShowPhotoNotification;

import java.io.File;
import java.util.Calendar;

public class StartBootKeypadActivityGreen extends Activity
{

    /**
     * Set to the newest instance in onCreate so other code can reach it statically; onDestroy
     * leaves it in place.
     */
    public static StartBootKeypadActivityGreen act;

    @Override
    public void onDestroy()
    {
        System.gc();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        KeypadGreenUtils.dictionaryisLoad = false;
        act = this;
        // Runs before NotificationSet and the dictionary lookup, both of which read
        // KeypadGreenUtils fields.
        KeypadGreenUtils.setStaticVariables(this);
        SharedPreferences pre = getSharedPreferences(KeypadGreenUtils.THEME_PREFS, MODE_PRIVATE);
        // A false or missing isSelectedAll leaves isFromBoot unchanged; it is never reset to false
        // here.
        if (pre.getBoolean("isSelectedAll", false))
        {
            KeypadGreenUtils.isFromBoot = true;
        }

        // This call is outside the try below, so an exception here leaves onCreate before
        // finish().
        NotificationSet();

        try
        {
            getMobileData(this);
            try
            {
                // An index out of range or a null entry throws, and the outer catch then skips the
                // dictionary load.
                String selectedItem = KeypadGreenUtils.langueges.get(KeypadGreenUtils.selectedLang);
                String langName;
                // "Hindi(IN)" and "Hindi.txt" both give "Hindi"; with neither character, indexOf
                // is -1, substring throws, and the outer catch skips the load.
                if (selectedItem.contains("("))
                {
                    langName = selectedItem.substring(0, selectedItem.indexOf("(", 0));
                }
                else
                {
                    langName = selectedItem.substring(0, selectedItem.indexOf(".", 0));
                }

                File file = new File(KeypadGreenUtils.rootPath + "/dictionaries/" + langName + ".txt");
                Log.d("main", "file exist? " + file.exists() + "  FilePAth: " + file.getAbsolutePath());
                if (file.exists())
                {
                    if (KeypadGreenUtils.isUpHoneycomb)
                    {
                        // The application context is passed because this activity finishes at the
                        // end of onCreate while the task may still be running.
                        new DictionaryLoadingGreen(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
                    }
                    else
                    {
                        new DictionaryLoadingGreen(getApplicationContext()).execute(file);
                    }

                }
            }
            catch (NumberFormatException e)
            {
                Log.d("main", "Numberformat exception");
            }

        }
        catch (Exception e)
        {
        }
        finish();
    }

    /**
     * Adds contact display names and user dictionary words, split at single spaces, to
     * KeypadGreenUtils.SuggestionWords, skipping any already present. The two sources sit in
     * separate try blocks, so a failed contacts pass does not stop the dictionary pass.
     */
    public static void getMobileData(Context context)
    {
        try
        {
            // ContentResolver.query can return null, or throw without the contacts permission;
            // either way the catch ends the contacts pass.
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (name == null)
                    {
                        continue;
                    }

                    if (name.contains(" "))
                    {
                        // "Ana Maria" yields "Ana" and "Maria"; two spaces in a row yield an empty
                        // string, which is added like any other word.
                        String[] words = name.split(" ");
                        for (int i = 0; i < words.length; i++)
                        {
                            if (!KeypadGreenUtils.SuggestionWords.contains(words[i]))
                            {
                                KeypadGreenUtils.SuggestionWords.add(words[i]);
                            }
                        }
                    }
                    else
                    {
                        if (!KeypadGreenUtils.SuggestionWords.contains(name))
                        {
                            KeypadGreenUtils.SuggestionWords.add(name);
                        }
                    }
                }
            }
            cursor.close();
        }
        catch (Exception e)
        {
        }


        try
        {
            Cursor userDictCursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            while (userDictCursor.moveToNext())
            {
                // A null word throws at contains, and the catch then ends the rest of the
                // dictionary pass.
                String str = userDictCursor.getString(userDictCursor.getColumnIndex(UserDictionary.Words.WORD));

                if (str.contains(" "))
                {
                    String[] words = str.split(" ");
                    for (int i = 0; i < words.length; i++)
                    {
                        if (!KeypadGreenUtils.SuggestionWords.contains(words[i]))
                        {
                            KeypadGreenUtils.SuggestionWords.add(words[i]);
                        }
                    }
                }
                else
                {
                    if (!KeypadGreenUtils.SuggestionWords.contains(str))
                    {
                        KeypadGreenUtils.SuggestionWords.add(str);
                    }
                }
            }
            userDictCursor.close();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Passing 0, 0 turns off the window transition, so this short-lived activity does not
        // animate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    /**
     * Does nothing unless isPhotoSet or isLandScapePhotoSet is true. Both branches build the same
     * service PendingIntent with request code 0 and cancel it first, so the new repeating alarm
     * replaces any earlier one for this intent.
     */
    private void NotificationSet()
    {
        Log.v("SetAlaram", "Set notification");
        if (KeypadGreenUtils.isPhotoSet || KeypadGreenUtils.isLandScapePhotoSet)
        {
            if (KeypadGreenUtils.fiveminNofication)
            {
                KeypadGreenUtils.isComeFromBootingActivity = false;
                Log.v("FiveMin", "Set notification");
                Intent i = new Intent(getApplicationContext(), ShowPhotoNotification.class);
                PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarm.cancel(pintent);
                // The first trigger is one interval from now, and the interval is also the repeat
                // period.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KeypadGreenUtils.iferaseNoficationThenCallMilliSecond, KeypadGreenUtils.iferaseNoficationThenCallMilliSecond, pintent);
            }
            else
            {
                Log.v("SevenDay", "Set notification");
                KeypadGreenUtils.isComeFromBootingActivity = false;
                Intent i = new Intent(getApplicationContext(), ShowPhotoNotification.class);
                PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarm.cancel(pintent);
                // Set the alarm to start at specific time
                Calendar calendar = Calendar.getInstance();
                // Starts from the sum, then replaces only the hour, minute and second and keeps
                // that date. A sum landing at 15:40, with HourNotification 10 and
                // MinuteNotification 0, fires at 10:00 that day, earlier than the sum.
                // Milliseconds stay as they were.
                calendar.setTimeInMillis(KeypadGreenUtils.afterthisdayShowNotificationForPotrait + KeypadGreenUtils.sevendayMillisecond);

                calendar.set(Calendar.HOUR_OF_DAY, KeypadGreenUtils.HourNotification);
                calendar.set(Calendar.MINUTE, KeypadGreenUtils.MinuteNotification);
                calendar.set(Calendar.SECOND, KeypadGreenUtils.SecondNotification);
                // If this start time is already past, AlarmManager fires at once, then repeats
                // every 24 hours.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
            }

        }


    }

}
