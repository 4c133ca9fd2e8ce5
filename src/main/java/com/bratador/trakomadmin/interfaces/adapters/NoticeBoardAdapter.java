/*
 * Renders notice items as numbered rows, each with the message rendered as HTML, its created date,
 * a "view" link and an info icon. Rows are recycled through a ViewHolder stored in each row's tag,
 * and the message text is rebuilt on every bind. The two click paths go different ways: the link
 * starts TrakomWebViewActivity with the item and its position as extras, while the icon hands the
 * item to the ObjectResultListener given to the constructor.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.models.NoticeBoardPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.activities.TrakomWebViewActivity;

import java.util.List;

public class NoticeBoardAdapter extends ArrayAdapter<NoticeBoardPojo> {
    private static final String TAG = "NoticeBoardAdapter";
    private ObjectResultListener noticeBoardAdapterListener;
    private Context context;
    /**
     * Last row view and holder built by getView; each call overwrites them, so they only mean
     * something during a single call.
     */
    private View view;
    private List<NoticeBoardPojo> lstNoticeBoardPojo;
    private ViewHolder holder;

    public NoticeBoardAdapter(Context context, List<NoticeBoardPojo> lstNoticeBoardPojo,ObjectResultListener noticeBoardAdapterListener) {
        super(context, android.R.layout.simple_list_item_1,lstNoticeBoardPojo);
        this.context=context;
        this.lstNoticeBoardPojo=lstNoticeBoardPojo;
        this.noticeBoardAdapterListener=noticeBoardAdapterListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and given a fresh holder; a recycled convertView already
        // carries its holder in its tag, and the getTag read below serves both cases.
        if(convertView==null)
        {
            view=LayoutInflater.from(context).inflate(R.layout.notice_board_adapter,null);
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.noticenumber=view.findViewById(R.id.noticenumber);
            viewHolder.noticeContentTv=view.findViewById(R.id.noticeContentTv);
            viewHolder.viewTv=view.findViewById(R.id.viewTv);
            // The underline is set once when the row is created and stays on the view while it is
            // recycled.
            viewHolder.viewTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.timeTv=view.findViewById(R.id.timeTv);
            viewHolder.infoImageView=view.findViewById(R.id.infoImageView);
            view.setTag(viewHolder);
        }
        else
        {
            view=convertView;
        }
        holder=(ViewHolder)view.getTag();
        // Rows are numbered from 1, so position 0 shows "1".
        holder.noticenumber.setText(String.valueOf(position + 1));
        // A row without a message gets an empty content text.
        if(!Commonutils.isNull(lstNoticeBoardPojo.get(position).getMessage()))
        {
            String notice=Commonutils.isValidOrEmptyString(lstNoticeBoardPojo.get(position).getMessage());
            // Trimming and collapsing runs of spaces turns "  Exam   on Monday " into "Exam on
            // Monday".
            notice=notice.trim().replaceAll(" +", " ");
            notice=notice.replaceAll("\\n","\n");
            // Wrapping the message in an html body lets Html.fromHtml render any tags inside the
            // message as styled text.
            notice="<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body> \n" +
                notice+
                " </body>\n" +
                "</html>\n";
            // From API 24 the two-argument fromHtml with legacy mode is used; older releases only
            // offer the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.noticeContentTv.setText(Html.fromHtml(notice, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.noticeContentTv.setText(Html.fromHtml(notice));
            }
        }
        else
        {
            holder.noticeContentTv.setText("");
        }
        // The lambda captures this row's position, and the listener is replaced on every bind, so
        // a recycled row opens its current item. The item goes out as the "notice" extra and the
        // position as "pos".
        holder.viewTv.setOnClickListener(vtv -> context.startActivity(new Intent(context, TrakomWebViewActivity.class)
                .putExtra("notice",lstNoticeBoardPojo.get(position))
                .putExtra("pos",position)));
        // The date string is shown as stored, with no formatting; a missing date clears any text
        // left from a recycled row.
        if(!Commonutils.isNull(lstNoticeBoardPojo.get(position).getCreateddate()))
        {
            holder.timeTv.setText(lstNoticeBoardPojo.get(position).getCreateddate());
        }
        else
        {
            holder.timeTv.setText("");
        }
        // The item is stored in the icon's tag and read back on click, so the listener receives
        // the item bound most recently to that view.
        holder.infoImageView.setTag(lstNoticeBoardPojo.get(position));
        holder.infoImageView.setOnClickListener(inf->{
            NoticeBoardPojo noticeBoardPojo=(NoticeBoardPojo)inf.getTag();
            // Without a listener, the icon click does nothing.
            if(noticeBoardAdapterListener!=null)
            {
                noticeBoardAdapterListener.sendObject(noticeBoardPojo);
            }
        });

        return view;
    }

    /**
     * Keeps a row's child views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder
    {
        private TextView noticenumber,noticeContentTv,viewTv,timeTv;
        private ImageView infoImageView;
    }
}
