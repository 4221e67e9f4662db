/*
 * Keeps program reservations in two places. One is a FavorBean row in the local FinalDb, found by
 * data_id and module_id. The other is an event in the device's first calendar at the bean's
 * update_time. setOrder writes the calendar event first and saves the row only if the insert
 * returns a uri, and cancelOrder deletes both, matching the event by title and start time.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.zenbefen.android.factory.bean.FavorBean;

import java.util.List;
import java.util.TimeZone;

/**
 * 节目预约：预约记在本地数据库，并在日历中节目开始时（update_time）写一个事件
 */
public class AppointmentUtil {

    private static final String WHERE = "data_id=? and module_id=?";

    public static boolean isOrder(Context context, FavorBean bean) {
        // A reservation exists if any row matches both ids, so duplicate rows still count as one.
        List<FavorBean> list = Util.getFinalDb().findAllByWhere(FavorBean.class, WHERE, bean.getData_id(), bean.getModule_id());
        return list != null && !list.isEmpty();
    }

    public static boolean setOrder(Context context, String sign, FavorBean bean) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // update_time must be epoch milliseconds written as a decimal string; anything else
            // throws, and setOrder returns false.
            long start = Long.parseLong(bean.getUpdate_time());
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, getCalendarId(resolver));
            event.put(CalendarContract.Events.TITLE, bean.getTitle());
            event.put(CalendarContract.Events.DESCRIPTION, bean.getBrief());
            event.put(CalendarContract.Events.DTSTART, start);
            // Start and end are equal, so the event has zero length.
            event.put(CalendarContract.Events.DTEND, start);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            if (resolver.insert(CalendarContract.Events.CONTENT_URI, event) == null) {
                return false;
            }
            // The row is saved only after the calendar insert succeeded, so a failed insert leaves
            // no row.
            Util.getFinalDb().save(bean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean cancelOrder(Context context, String sign, FavorBean bean) {
        try {
            // Matches by title and by DTSTART as text, so the bean must carry the same title and
            // update_time as when it was reserved; finding no matching event is not an error.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=? and " + CalendarContract.Events.DTSTART + "=?",
                    new String[]{bean.getTitle(), bean.getUpdate_time()});
            Util.getFinalDb().deleteByWhere(FavorBean.class, WHERE, bean.getData_id(), bean.getModule_id());
            // Returns true whenever no exception was thrown, even if nothing was deleted.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 第一个日历；没有日历时抛出 IllegalStateException
     */
    private static long getCalendarId(ContentResolver resolver) {
        // Takes whichever calendar the provider lists first; try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        throw new IllegalStateException("no calendar");
    }
}
