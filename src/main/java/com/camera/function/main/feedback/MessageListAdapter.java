/*
 * Draws a list of ChatMessage entries as chat bubbles for a ListView: type 0 uses the client
 * layout and any other type the server layout, each with content and time text. It keeps the list
 * object it was given, so the caller changes that list and then calls notifyDataSetChanged. Unread
 * entries of type 1 get highlight colours and background; read ones get the normal server style.
 */
package com.camera.function.main.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goodcam.filter.aiface.R;

import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<ChatMessage> messages;
    private LayoutInflater inflater;

    public MessageListAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; getView reads the list directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached views for one row, tagged with the message type its layout was inflated for.
     */
    public final class MessageViewHolder {
        public int type;
        public TextView messageText;
        public TextView timeText;
        public LinearLayout messageBackground;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // A recycled view is reused only when its layout matches the row's type, since client and
        // server rows use different layouts; otherwise a new one is inflated.
        if ((convertView == null) || (((MessageViewHolder) convertView.getTag()).type != messages.get(position).type)) {
            holder = new MessageViewHolder();
            if (messages.get(position).type == 0) {
                holder.type = messages.get(position).type;
                convertView = inflater.inflate(R.layout.feedback_item_message_client, null);
            } else {
                holder.type = messages.get(position).type;
                convertView = inflater.inflate(R.layout.feedback_item_message_server, null);
            }
            holder.messageText = (TextView) convertView.findViewById(R.id.tv_item_message);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.messageBackground = (LinearLayout) convertView.findViewById(R.id.feedback_message_bg);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.messageText.setText(messages.get(position).content);
        holder.timeText.setText(messages.get(position).time);
        // Both branches set colours and background, so a reused server row is never left in the
        // style of a previous read or unread message; client rows keep their layout's own style.
        if (messages.get(position).type == 1) {
            if (!messages.get(position).read) {
                holder.messageText.setTextColor(context.getResources().getColor(R.color.feedback_server_new_message));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.feedback_server_new_message));
                holder.messageBackground.setBackground(context.getResources().getDrawable(R.drawable.feedback_new_message_bg));
            } else {
                holder.messageText.setTextColor(context.getResources().getColor(R.color.feedback_server_message));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.feedback_server_message));
                holder.messageBackground.setBackground(context.getResources().getDrawable(R.drawable.feedback_message_bg));
            }
        }
        return convertView;
    }

}
