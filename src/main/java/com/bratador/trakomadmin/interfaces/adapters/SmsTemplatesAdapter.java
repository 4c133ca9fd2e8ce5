/*
 * Binds SMS template records to list rows: each row shows an enabled or disabled status label, the
 * message type and the template text. Row views are inflated once, and their child views are
 * cached in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.models.SmsTemplatePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.List;

public class SmsTemplatesAdapter extends ArrayAdapter<SmsTemplatePojo> {
    private Context context;
    private ViewHolder holder;
    private View view;
    private List<SmsTemplatePojo> smsTemplatePojo;

    /**
     * The simple_list_item_1 layout passed to super is never used for rows, because getView
     * inflates sms_template_adapter itself. The list is kept so getView can index it by position.
     */
    public SmsTemplatesAdapter(Context context, List<SmsTemplatePojo> smsTemplatePojo) {
        super(context, android.R.layout.simple_list_item_1, smsTemplatePojo);
        this.context = context;
        this.smsTemplatePojo = smsTemplatePojo;
    }

    @Override
    public View getView(final int Position, final View convertView, ViewGroup parent) {
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sms_template_adapter, null);
            holder = new ViewHolder();
            holder.msgStatusTv = view.findViewById(R.id.msgStatusTv);
            holder.msgTypeTv = view.findViewById(R.id.msgTypeTv);
            holder.msgContentTv = view.findViewById(R.id.msgContentTv);
            holder.modifyTv = view.findViewById(R.id.modifyTv);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        // The holder is read back from the tag in both branches, so a recycled row reuses the
        // holder created when that row was first inflated.
        holder = (ViewHolder) view.getTag();
        // The status label is written only when the isNull check on isEnabled passes. Otherwise
        // the label is left as it was, so a recycled row keeps the status it showed before.
        if (!Commonutils.isNull(smsTemplatePojo.get(Position).isEnabled())) {
            if (smsTemplatePojo.get(Position).isEnabled()) {
                holder.msgStatusTv.setText("Enabled");
                holder.msgStatusTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lable_rect_app_color));
            } else {
                holder.msgStatusTv.setText("Disabled");
                holder.msgStatusTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lable_rect_red));
            }
        }

        // Type and content are trimmed before display and cleared when missing, so a recycled row
        // never shows the previous item's text in these fields.
        if (!Commonutils.isNull(smsTemplatePojo.get(Position).getMessageType())) {
            holder.msgTypeTv.setText(smsTemplatePojo.get(Position).getMessageType().trim());
        } else {
            holder.msgTypeTv.setText("");
        }
        if (!Commonutils.isNull(smsTemplatePojo.get(Position).getMessageTemplate())) {
            holder.msgContentTv.setText(smsTemplatePojo.get(Position).getMessageTemplate().trim());
        } else {
            holder.msgContentTv.setText("");
        }
        return view;
    }

    /**
     * Caches the row's child views, which are looked up once when the row is inflated.
     */
    private class ViewHolder {
        private TextView msgStatusTv, msgTypeTv, msgContentTv, modifyTv;
    }
}
