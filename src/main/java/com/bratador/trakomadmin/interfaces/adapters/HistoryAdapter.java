/*
 * Renders notification history entries in a ListView through ArrayAdapter, each row showing the
 * notification type, message and time. getView inflates admin_history_layout only when no recycled
 * view is passed in. It stores a holder of the row's child views as the view's tag and reads that
 * tag back on every call. The row being filled and its holder are kept in fields that each call
 * overwrites. Any exception while filling a row is logged, and the view built so far is returned.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.models.NotificationHistory;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<NotificationHistory> {

    /**
     * The same list handed to ArrayAdapter's constructor, so both read the same entries by
     * position.
     */
    private List<NotificationHistory> lstNotificationHistoryPojo;
    private Context context;
    private View view;
    private ViewHolder holder;
    private FragmentManager fragmentManager;

    /**
     * Static, so a single value is shared by every instance of this adapter.
     */
    public static boolean sIsFromHistoryAdapter;

    public HistoryAdapter(Context context, List<NotificationHistory> items) {
        // simple_list_item_1 only satisfies ArrayAdapter's constructor; getView builds rows from
        // admin_history_layout instead.
        super(context, android.R.layout.simple_list_item_1, items);
        this.context = context;
        lstNotificationHistoryPojo = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // Only a fresh inflation builds a holder; a recycled convertView already carries one
            // as its tag from an earlier call.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.admin_history_layout, null);
                ViewHolder holder = new ViewHolder();
                holder.detailsTv = view.findViewById(R.id.detailsTv);
                holder.notificationTypeTv =
                        view.findViewById(R.id.notificationTypeTv);
                holder.dateTv = view.findViewById(R.id.dateTv);
                holder.notificationContentTv = view.findViewById(R.id.notificationContentTv);
                holder.mNotification_LLayout = view.findViewById(R.id.Notification_LLayout);
                view.setTag(holder);
            } else {
                view = convertView;
            }


            // Taken from the tag in both branches, so the holder always belongs to the view being
            // filled.
            holder = (ViewHolder) view.getTag();

            // Types BOARD and UNBOARD, matched case-insensitively, are prefixed with "Attendance -
            // ", and other types are shown as they are. When the type is a null string, the text
            // is cleared.
            if (!Commonutils.isNullString(lstNotificationHistoryPojo.get(position).getNotificationType())) {
                if (lstNotificationHistoryPojo.get(position).getNotificationType().equalsIgnoreCase("BOARD") ||
                        lstNotificationHistoryPojo.get(position).getNotificationType().equalsIgnoreCase("UNBOARD")) {
                    holder.notificationTypeTv
                            .setText("Attendance - " + lstNotificationHistoryPojo.get(position).getNotificationType());
                } else {
                    holder.notificationTypeTv
                            .setText(lstNotificationHistoryPojo.get(position).getNotificationType());
                }
            } else {
                holder.notificationTypeTv.setText("");
            }

            // Clearing the text when the message is a null string keeps a recycled row from
            // showing the previous entry's message.
            if (!Commonutils.isNullString(lstNotificationHistoryPojo.get(position).getNotificationMessage())) {
                holder.notificationContentTv
                        .setText(lstNotificationHistoryPojo.get(position).getNotificationMessage());
            } else {
                holder.notificationContentTv.setText("");
            }

            // Unlike type and message, the time is set without a null check.
            holder.dateTv.setText(lstNotificationHistoryPojo.get(position).getNotificationTime());

            // Details are hidden on every row, whatever the entry contains.
            holder.detailsTv.setVisibility(View.GONE);

            holder.mNotification_LLayout.setOnClickListener(v -> {
            });
        } catch (Exception e) {
            // Logging instead of rethrowing keeps one bad entry from crashing the list; that row
            // is returned partly filled.
            TrakomLogger.getTrakomLogger().error(e);
        }

        return view;
    }

    /**
     * Holds the row's child views so that getView reaches them through the tag and never searches
     * the view tree again.
     */
    private static class ViewHolder {
        private TextView notificationTypeTv, dateTv, detailsTv, notificationContentTv;
        private LinearLayout mNotification_LLayout;
    }

}
