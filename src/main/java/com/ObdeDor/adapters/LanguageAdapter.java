/*
 * Lists language names from a string array in language_popup_item rows. Recycled rows are reused
 * through a ViewHolder kept in the view tag. The inflater is fetched once from the activity in the
 * constructor and shared by every row.
 */
package com.ObdeDor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObdeDor.R;

public class LanguageAdapter extends BaseAdapter {
	
	private LayoutInflater inflater=null;
	private Activity activity;
	private String[] originalData;
	public Resources res;
	
	
	public LanguageAdapter(Activity a,String[] languages, Resources resLocal)
	
	{
		activity =a;
		originalData=languages;
		res = resLocal;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}
	

	@Override
	public int getCount() 
	{
		return originalData.length;
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself as a boxed Integer, not the language name. Callers get the
		// name by indexing the array they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi=convertView;
		ViewHolder holder;
		
		// New rows get a holder attached. Recycled rows reuse the holder in their tag, so every
		// row this list shows must come from this inflate path.
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.language_popup_item, null);
			
			holder = new ViewHolder();
			holder.txtLanguage = (TextView)vi.findViewById(R.id.txtlanguage);
			
			vi.setTag(holder);
			}   
		else
        		holder=(ViewHolder)vi.getTag();
        	
		
		holder.txtLanguage.setText(originalData[position]);
			
		return vi;
	}
	 public static class ViewHolder{
         
         public TextView txtLanguage;
 }
}
