/*
 * Provides string, number and date helpers for prices, dates, plural counts and layout sizes.
 * Currency formatting keeps one NumberFormat in static fields and rebuilds it only when the
 * currency code or resolved locale changes; the one-argument overload takes the code from
 * StadiaCache. Date helpers create a new SimpleDateFormat per call with
 * StadiaSettings.DATE_TIME_LOCALE and the device default time zone, and the Localized timestamp
 * helpers expect seconds. Many helpers catch exceptions, log them and return a fallback instead of
 * throwing.
 */
package com.ixvorix.stvv.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {

    /**
     * Shared by every call to formatPriceWithCurrency and reused until the currency code or locale
     * no longer match.
     */
    private static NumberFormat formatCurrency;

    /**
     * Read first by getCurrentLocale; while it is null the locale comes from the context
     * configuration.
     */
    private static Locale currentLocale;

    /**
     * Locale the cached formatter was built with, compared on each call to decide whether to
     * rebuild.
     */
    private static Locale formatCurrencyLocale;

    public static String formatPrice(double price) {

        String priceString = String.valueOf(price);

        try {
            // Groups thousands and forces two decimals, so 1234.5 becomes "1,234.50" with
            // separators from the default locale; on failure the String.valueOf text such as
            // "1234.5" is kept.
            DecimalFormat decForm = new DecimalFormat("#,##0.00");
            priceString = decForm.format(price);

        } catch (Exception e) {
            Log.e("SCWesterlo", "formatPrice: " + e.getMessage());
        }

        return priceString;
    }

    /**
     * Prepends pCh once for each missing character, counted from the original length: ("7", "0",
     * 3) gives "007", while a two-character pCh doubles the padding; strings already at or above
     * len come back unchanged.
     */
    public static String addCharLeft(String pStr, String pCh, int len) {
        if (pStr.length() < len) {
            String newStr = pStr;
            for (int i = 0; i < (len - pStr.length()); i++) {
                newStr = pCh + newStr;
            }
            return newStr;
        } else {
            return pStr;
        }
    }

    public static String getDate(Date datetime, String format) {

        // Nothing is caught here, so an invalid pattern or a null date throws to the caller.
        DateFormat dateFormat = new SimpleDateFormat(format, StadiaSettings.DATE_TIME_LOCALE);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(datetime);


    }

    public static String getDateLocal(long timestamp, String format){

        // Stays empty if the pattern is rejected or formatting fails.
        String semiFinalDateTime = "";

        try {
            Date datetime = new Date(timestamp);


            SimpleDateFormat dateFormat = new SimpleDateFormat(format, StadiaSettings.DATE_TIME_LOCALE);
            dateFormat.setTimeZone(TimeZone.getDefault());
            String dateTime = dateFormat.format(datetime);
            semiFinalDateTime = dateTime;
        } catch (Exception e) {
            Log.e("SCWesterlo", "getDateLocal: " + e.getMessage());
        }

        return semiFinalDateTime;
    }

    public static long getDateLocalTime(long timestamp){

        Date finalDateTime = null;

        try {
            Date datetime = new Date(timestamp);

            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, StadiaSettings.DATE_TIME_LOCALE);
            dateFormat.setTimeZone(TimeZone.getDefault());
            String dateTime = dateFormat.format(datetime);

            // Parsing the formatted text back in the same zone drops the milliseconds, since the
            // pattern has none: 1500 ms in becomes 1000 ms out.
            Date dateTimeFinal = dateFormat.parse(dateTime);

            finalDateTime = dateTimeFinal;
        } catch (Exception e) {
            Log.e("SCWesterlo", "getDateLocal: " + e.getMessage());
        }

        // 0 signals that formatting or parsing failed.
        return finalDateTime != null ? finalDateTime.getTime() : 0L;
    }

    /**
     * Same round trip as getDateLocalTime but returns the Date itself, or null on failure.
     */
    public static Date getDateLocalDate(long timestamp){

        Date finalDateTime = null;

        try {
            Date datetime = new Date(timestamp);

            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, StadiaSettings.DATE_TIME_LOCALE);
            dateFormat.setTimeZone(TimeZone.getDefault());
            String dateTime = dateFormat.format(datetime);

            Date dateTimeFinal = dateFormat.parse(dateTime);

            finalDateTime = dateTimeFinal;
        } catch (Exception e) {
            Log.e("SCWesterlo", "getDateLocal: " + e.getMessage());
        }

        return finalDateTime;
    }

    public static String getNumberOfTicketsFormatted(int numberOfTickets) {
        // Only exactly 1 takes the singular; 0 and negative counts get "tickets".
        String formattedTickets = String.format("%d ticket", numberOfTickets);
        if (numberOfTickets != 1) {
            formattedTickets = String.format("%d tickets", numberOfTickets);
        }
        return formattedTickets;
    }

    public static String getNumberOfItemsFormatted(int numberOfItems) {
        String formattedItems = String.format("%d item", numberOfItems);
        if (numberOfItems != 1) {
            formattedItems = String.format("%d items", numberOfItems);
        }
        return formattedItems;
    }

    public static String formatPriceWithCurrency(double price, Context context) {

        return formatPriceWithCurrency(price, StadiaCache.pCurrencyCode, context);
    }

    public static String formatPriceWithCurrency(double price, String currencyCode, Context context) {
        String priceString = String.valueOf(price);

        try {
            Locale locale = getCurrentLocale(context);
            // Rebuilds when there is no formatter yet, the currency code differs, or a known
            // locale differs from the cached one; a null locale with a matching cached formatter
            // reuses it, while a null locale with no formatter throws and is caught.
            if (formatCurrency == null
                    || !formatCurrency.getCurrency().getCurrencyCode().equals(currencyCode)
                    || (locale != null && !locale.equals(formatCurrencyLocale))){
                formatCurrency = NumberFormat.getCurrencyInstance(locale);
                // An unknown or null code makes Currency.getInstance throw; the catch then returns
                // plain String.valueOf(price), for example "12.5".
                formatCurrency.setCurrency(Currency.getInstance(currencyCode));
                // Two fraction digits are forced whatever the currency's own default, so every
                // currency prints cents.
                formatCurrency.setMaximumFractionDigits(2);
                formatCurrency.setMinimumFractionDigits(2);
                formatCurrencyLocale = locale;
            }

            priceString = formatCurrency.format(price);
        } catch (Exception e) {
            Log.e("SCWesterlo", "formatPriceWithCurrency: " + e.getMessage());
        }

        return priceString;
    }

    /**
     * Uses currentLocale when set; otherwise reads the first configured locale from the context,
     * via getLocales on API 24 and later or the single locale field before, and returns null
     * without a context. The result is not stored, so each call reads the configuration again.
     */
    public static Locale getCurrentLocale(Context context){
        Locale mLocale = currentLocale;
        if (mLocale == null) {
            if (context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mLocale = context.getResources().getConfiguration().getLocales().get(0);
                } else {
                    mLocale = context.getResources().getConfiguration().locale;
                }
                return mLocale;
            }else {
                return null;
            }


        }else {
            return mLocale;
        }
    }


    public static long getLocalizedTimestamp(long timestamp){

        // Input is in seconds: 1_700_000_000 becomes 1_700_000_000_000 ms before the round trip.
        long finalTimestamp = getDateLocalTime(timestamp*1000L);

        return finalTimestamp;
    }

    public static Date getLocalizedDatetime(long timestamp){

        Date finalTimestamp = getDateLocalDate(timestamp*1000L);

        return finalTimestamp;
    }

    public static String getLocalizedDateFormat(Context context) {

        String format = "dd.MM.yyyy";

        try {
            if (context != null) {
                // If the cast fails or anything else throws, the catch returns the fixed
                // dd.MM.yyyy default instead of the locale's pattern.
                SimpleDateFormat sdfLocal = (SimpleDateFormat) android.text.format.DateFormat.getMediumDateFormat(context);
                String dateFormat = sdfLocal.toPattern();

                return dateFormat;
            } else {
                return "dd.MM.yyyy";
            }
        } catch (Exception e) {
            return format;
        }
    }

    public static String getLocalizedDateFormatLong(Context context) {

        String format = "dd.MM.yyyy";

        try {
            if (context != null) {
                SimpleDateFormat sdfLocal = (SimpleDateFormat) android.text.format.DateFormat.getLongDateFormat(context);
                String dateFormat = sdfLocal.toPattern();

                return dateFormat;
            } else {
                return "dd.MM.yyyy";
            }
        } catch (Exception e) {
            return format;
        }
    }

    public static String getLocalizedTimeFormat(Context context) {

        String format = "HH:mm";

        try {
            if (context != null) {
                SimpleDateFormat sdfLocal = (SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(context);
                String dateFormat = sdfLocal.toPattern();

                return dateFormat;
            } else {
                return "HH:mm";
            }
        } catch (Exception e) {
            return format;
        }
    }

    public static String getLocalizedDateTimeFormat(Context context) {

        String format = "dd.MM.yyyy HH:mm";

        try {
            if (context != null) {
                SimpleDateFormat sdfLocal = (SimpleDateFormat) android.text.format.DateFormat.getMediumDateFormat(context);
                String dateFormat = sdfLocal.toPattern();

                // A 24-hour time is appended regardless of the device clock setting, so a medium
                // pattern of "d MMM y" becomes "d MMM y HH:mm".
                dateFormat = dateFormat + " HH:mm";

                return dateFormat;
            } else {
                return "dd.MM.yyyy HH:mm";
            }
        } catch (Exception e) {
            return format;
        }

    }

    public static String getDefaultTimeFormat(){
        return "HH:mm";
    }

    public static String getLocalizedDateDayFormat() {
        return "EE dd MMM yyyy";
    }

    public static String getLocalizedDateDayLongFormat() {
        return "EEEE d MMMM";
    }

    /**
     * Fixed patterns that ignore the device settings; day and month names still come from the
     * locale of whichever formatter the caller builds with them.
     */
    public static String getLongDateTimeFormat() {
        return "EEEE d MMMM - HH.mm";
    }


    public static String getLocalizedTimeDotFormat() {
        return "HH.mm";
    }

    public static int convertDpToPixel(Context context, float dp) {

        int value = 0;
        try {
            Resources r = context.getResources();
            // applyDimension multiplies dp by the display density and the cast truncates, so 10 dp
            // at density 2.625 gives 26.25 and then 26; a null context ends in the catch and
            // returns 0.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

            value = (int) px;
        } catch (Exception e){
            Log.e("SCWesterlo",""+ e.getLocalizedMessage());
        }

        return value;
    }

    public static String nullToEmptyString(String input){
        if (input == null) {
            return "";
        }

        return input;
    }


}
