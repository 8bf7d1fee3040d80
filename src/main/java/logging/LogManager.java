/*
 * Builds a log file name from the class-load date, the device brand and the device model. It then
 * logs that name and a room figure. Each step after the enabled, empty-path and null-format checks
 * is skipped when any check returns early. No file is opened or written here.
 */
package logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogManager {
 private static final String FILE_NAME_SQUEEZE_SPACES_PATTERN = " ";
 private static final String FILE_NAME_MID_LINE = "_";
 private static final String FILE_NAME_SUFFIX_SYMBOL = "_null";
 private static final String FILE_POSTFIX = ".log";
 private static final String TAG = "LogManager";

 static {
  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
  new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
 }

 public static final boolean enabled = true;

 /**
  * This is captured once at class load, so every name built carries the start day, not the day of
  * the call.
  */
 public static final Date startTime = new Date();

 /**
  * SimpleDateFormat keeps mutable state, so each thread gets its own instance.
  */
 public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
  @Override
  protected SimpleDateFormat initialValue() {
   return new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
  }
 };

 public static void writeLogToFile() {
  if (!enabled) {
   return;
  }
  String logPath = "";
  if (TextUtils.isEmpty(logPath)) {
   return;
  }
  Log.d(TAG, "writeLogToFile:log path ==> " + logPath);
  SimpleDateFormat dateFormat = dateFormatHolder.get();
  if (dateFormat == null) {
   return;
  }
  StringBuilder nameBuilder = new StringBuilder();
  nameBuilder.append(dateFormat.format(startTime)).append("_");
  StringBuilder consumerBuilder = new StringBuilder();
  String rawBrand = Build.BRAND;
  // The brand is lower-cased in the default locale, then trimmed. For example, " Abc " becomes
  // "abc".
  String brand = rawBrand.toLowerCase();
  brand = brand.trim();
  String rawModel = Build.MODEL;
  // Only literal spaces are removed, so "X 90 Pro" becomes "X90Pro" while tabs stay.
  String model = rawModel.replace(FILE_NAME_SQUEEZE_SPACES_PATTERN, "");
  String consumer = "";
  if (!TextUtils.isEmpty(brand)) {
   consumerBuilder.append(brand);
  }
  if (!TextUtils.isEmpty(consumer)) {
   consumerBuilder.append(FILE_NAME_SUFFIX_SYMBOL);
  }
  if (!TextUtils.isEmpty(model)) {
   consumerBuilder.append(FILE_NAME_MID_LINE).append(model);
  }
  if (!TextUtils.isEmpty(consumer)) {
   consumerBuilder.append(FILE_NAME_SUFFIX_SYMBOL);
  }
  // With brand "abc" and model "X90Pro" the result is "<date>_abc_X90Pro.log". With both empty it
  // is "<date>_.log".
  String fileName = nameBuilder.append(!TextUtils.isEmpty(consumerBuilder) ? consumerBuilder
    .toString() : "")
    .append(FILE_POSTFIX).toString();
  Log.d(TAG, "writeLogToFile: fileName ==> " + fileName);
  long computedRoom = 0;
  Log.d(TAG, "writeLogToFile: remind useable room  ==> " + computedRoom);
  // A room of zero or less only produces an info line and does not stop anything else.
  if (computedRoom <= 0) {
   Log.i(TAG, "Remaining storage space is not enough, unable to write log");
  }
 }

}
