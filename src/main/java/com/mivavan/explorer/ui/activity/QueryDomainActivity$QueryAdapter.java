/*
 * List adapter that shows each host found as a name and an IP address in one row. It starts from
 * an empty list that the activity fills as results arrive.
 */
package com.mivavan.explorer.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivavan.explorer.utils.ResourceHelper;
import com.mivavan.explorerex.R;

import java.util.ArrayList;

class QueryDomainActivity$QueryAdapter extends ArrayAdapter<QueryDomainActivity$QueryHolder> {
   public QueryDomainActivity$QueryAdapter(Context context) {
      // Resource ids of 0 are passed because getView inflates its own row layout.
      super(context, 0, 0, new ArrayList<QueryDomainActivity$QueryHolder>());
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      QueryDomainActivity$QueryHolder item = this.getItem(position);
      QueryDomainActivity$QueryAdapter$ViewHolder holder;
      // A row is inflated once and its two text views are kept in the tag. Recycled rows reuse
      // that holder, which avoids repeating findViewById on every scroll.
      if(convertView == null) {
         convertView = ResourceHelper.getInflater(this.getContext()).inflate(R.layout.list_item_network_item, null);
         holder = new QueryDomainActivity$QueryAdapter$ViewHolder();
         holder.name = (TextView)convertView.findViewById(R.id.text_item_name);
         holder.ip = (TextView)convertView.findViewById(R.id.text_item_ip);
         convertView.setTag(holder);
      } else {
         holder = (QueryDomainActivity$QueryAdapter$ViewHolder)convertView.getTag();
      }

      holder.name.setText(item.mName);
      holder.ip.setText(item.mIp);
      return convertView;
   }
}
