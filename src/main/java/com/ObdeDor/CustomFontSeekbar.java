/*
 * Lets the user pick a font size with a slider, previews it live on another screen's text views,
 * and saves it on Set. Progress 0 to 22 maps to sizes 13 to 35. The ClassName extra names the
 * screen whose static view fields are resized directly, except for the two list fragments, where a
 * scroll listener applies the size on their next scroll. Set stores the value under FontSize
 * through SharedPreferencesHandler, while Cancel only finishes, so any preview sizes already
 * applied stay in place.
 */
package com.ObdeDor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ObdeDor.activities_latest.PreciousPromisesActivity;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.fragments.BibleFragment;
import com.ObdeDor.fragments.BooksFragment;
import com.ObdeDor.fragments.CommentaryFragment;

public class CustomFontSeekbar extends Activity{

	
	LinearLayout fontsize_layout;
	Button customize,cancel,set;
	SeekBar seekBar;
	/**
	 * Current size as passed to setTextSize; the scroll listeners read it when they fire, so they
	 * apply whatever value is current then.
	 */
	private int seekbarvalue;
	String checkclassNavigation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontseekbar);
		
		
		fontsize_layout = (LinearLayout)findViewById(R.id.fontsize_layout);
		cancel = (Button)findViewById(R.id.cancel);
		set = (Button)findViewById(R.id.okay);
		seekBar = (SeekBar)findViewById(R.id.seekBar);
		// A max of 22 plus the offset of 13 caps the size at 35; a starting progress of 9 gives
		// 22, the value saved if Set is pressed without moving the slider.
		seekBar.setMax(22);
		seekBar.setProgress(9);
		seekbarvalue = seekBar.getProgress() + 13;
		
		
		Intent input = this.getIntent();
		// Compared case-insensitively with the screen names below; any other name only updates
		// seekbarvalue.
		checkclassNavigation = input.getStringExtra("ClassName");
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	           @Override
	           public void onStopTrackingTouch(SeekBar seekBar) {
	           }

	           @Override
	           public void onStartTrackingTouch(SeekBar seekBar) {

	           }

	           @Override
	           public void onProgressChanged(SeekBar seekBar, int progress,
	                        boolean fromUser) {
	        	   // The offset keeps the smallest size at 13: progress 0 gives 13, progress 22
	        	   // gives 35.
	        	   seekbarvalue = progress + 13;
	        	   
	           		if(seekbarvalue == 0){
	           			seekbarvalue = 13;
	           		} else if (seekbarvalue > 0 && seekbarvalue < 13){
	           			seekbarvalue = 13;
	           		}
	        	   
	        	   if(checkclassNavigation.equalsIgnoreCase("DailyHeavenlyManna"))
	               {
	                  // Resizes only when all three static views exist.
	                  if(DailyHeavenlyManna.date != null && DailyHeavenlyManna.description != null && DailyHeavenlyManna.title != null)
	                  {
	                  DailyHeavenlyManna.date.setTextSize(seekbarvalue);
	                  DailyHeavenlyManna.description.setTextSize(seekbarvalue);
	                  DailyHeavenlyManna.title.setTextSize(seekbarvalue);
	                  }
	               } 
	        	   else if(checkclassNavigation.equalsIgnoreCase("HymnsCantare"))
	               {
	        		   if(HymnsCantare.cantareText != null && HymnsCantare.Title != null)
	        		   {
	        			   HymnsCantare.cantareText.setTextSize(seekbarvalue);
	        			   HymnsCantare.Title.setTextSize(seekbarvalue);
	        		   }
	                  
	               }
	        	   else if(checkclassNavigation.equalsIgnoreCase("MorningDevotionsQuote"))
	               {
	        		   if(MorningDevotionsQuote.description != null && MorningDevotionsQuote.title != null)
	        		   {
	                  MorningDevotionsQuote.description.setTextSize(seekbarvalue);
	                  MorningDevotionsQuote.title.setTextSize(seekbarvalue);
	        		   }
	               } 
	        	   else if(checkclassNavigation.equalsIgnoreCase("BooksFragment"))
	               {
	                  
	                	  BooksFragment.txtTitle.setTextSize(seekbarvalue);
	                	  BooksFragment.txtContent.setTextSize(seekbarvalue);
	                  
	               }
	        	   else if(checkclassNavigation.equalsIgnoreCase("PreciousPromisesActivity"))
	               {
	                  
	                	  PreciousPromisesActivity.txtTitle.setTextSize(seekbarvalue);
	                	  PreciousPromisesActivity.txtContent.setTextSize(seekbarvalue);
	                  
	               }
	        	   else if(checkclassNavigation.equalsIgnoreCase("BibleFragment"))
	               {
	                 // Instead of resizing now, installs a listener on the fragment's list; each
	                 // progress change replaces the previous listener, and the size takes effect
	                 // on the list's next scroll.
	                 BibleFragment.lstBible.setOnScrollListener(new AbsListView.OnScrollListener() {
	                     @Override
	                     public void onScrollStateChanged(AbsListView view, int scrollState) {
	                        // State 0 is SCROLL_STATE_IDLE: when scrolling stops, each visible
	                        // child that carries a tag is resized and its tag is cleared, so each
	                        // is handled once.
	                        if (scrollState == 0) {
	                           // When scrolling stops
	                           int pos = view.getFirstVisiblePosition();
	                           int numb = view.getChildCount();

	                           for (int i = 0; i < numb; i++) {
	                              TextView item = (TextView) view.getChildAt(i);
	                              if(item.getTag()!=null){
	                                 item.setTextSize(seekbarvalue);
	                                 item.setTag(null);
	                              }
	                           }

	                        }
	                     }

	                     @Override
	                     public void onScroll(AbsListView view, int firstVisibleItem,
	                           int visibleItemCount, int totalItemCount) {
	                        // During any scroll, every visible row's txtContent1 view is set to
	                        // the current size.
	                        ListView myList = BibleFragment.lstBible;

	                        int count = myList.getChildCount();
	                        for (int i = 0; i < count; i++) {
	                           View item = myList.getChildAt(i);
	                           TextView el = (TextView) (item
	                                 .findViewById(R.id.txtContent1));
	                           el.setTextSize(seekbarvalue);
	                        }

	                     }
	                  });
	                 
	                   
	               }
	        	   else if(checkclassNavigation.equalsIgnoreCase("CommentaryFragment") && CommentaryFragment.lstCommentary != null)
	               {
	                 CommentaryFragment.lstCommentary.setOnScrollListener(new AbsListView.OnScrollListener() {
	                     @Override
	                     public void onScrollStateChanged(AbsListView view, int scrollState) {
	                        if (scrollState == 0) {
	                           // When scrolling stops
	                           int pos = view.getFirstVisiblePosition();
	                           int numb = view.getChildCount();

	                           for (int i = 0; i < numb; i++) {
	                              TextView item = (TextView) view.getChildAt(i);
	                              if(item.getTag()!=null){
	                                 item.setTextSize(seekbarvalue);
	                                 item.setTag(null);
	                              }
	                           }

	                        }
	                     }

	                     @Override
	                     public void onScroll(AbsListView view, int firstVisibleItem,
	                           int visibleItemCount, int totalItemCount) {
	                        ListView myList = CommentaryFragment.lstCommentary;

	                        int count = myList.getChildCount();
	                        for (int i = 0; i < count; i++) {
	                           View item = myList.getChildAt(i);
	                           TextView el = (TextView) (item
	                                 .findViewById(R.id.txtContent));
	                           el.setTextSize(seekbarvalue);
	                        }

	                     }
	                  });
	                 
	                   
	               }
	        	   
	           }
	           });
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		set.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				// Saves the size last set by the slider, or 22 if it was never moved.
				SharedPreferencesHandler.setIntValues(CustomFontSeekbar.this, "FontSize", seekbarvalue);
				finish();
			}
		});
	}
}
