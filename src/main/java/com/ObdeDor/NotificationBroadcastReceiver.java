/*
 * Handles the play/pause button on the media notifications of several audio screens. Each action
 * string selects one screen whose mediaPlayer, contentView, mNotificationManager and mnotification
 * are read directly. If that player exists, the receiver switches it between playing and paused
 * and swaps the R.id.isplaying icon to show the next action. It then posts the notification again
 * under id 1 so the change appears. A null player is left alone, and an action that matches no
 * branch does nothing.
 */
package com.ObdeDor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ObdeDor.activities_latest.PreciousPromisesActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	private String Getkey;

	@Override
	public void onReceive(Context context, Intent intent) {
		String actionReceived = intent.getAction();
		// Action names are compared ignoring case. A playing player is paused and shows the play
		// icon; a paused one is started and shows the pause icon.
		if (actionReceived.equalsIgnoreCase("com.example.localnotificationpoc.isplaying")) {
			System.out.println("@@@ Play Button Clicked for discources@@@");

			if (DiscoursesAudio.mediaPlayer != null) {
				if (DiscoursesAudio.mediaPlayer.isPlaying()) {
					DiscoursesAudio.pausemusic();
					DiscoursesAudio.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.play);
					// The icon change to the notification layout appears only once the
					// notification is posted again; reusing id 1 replaces the existing
					// notification instead of adding a second one.
					DiscoursesAudio.mNotificationManager.notify(1,
							DiscoursesAudio.mnotification);
				} else {
					DiscoursesAudio.playmusic();
					DiscoursesAudio.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.pause);
					DiscoursesAudio.mNotificationManager.notify(1,
							DiscoursesAudio.mnotification);
				}
			}

		} else if (actionReceived
				.equalsIgnoreCase("com.example.dailyheavenly.isplaying")) {
			System.out.println("@@@ Play Button Clicked for daily heaven@@@");

			// The same toggle, applied to the static player and notification of
			// DailyHeavenlyManna.
			if (DailyHeavenlyManna.mediaPlayer != null) {
				if (DailyHeavenlyManna.mediaPlayer.isPlaying()) {
					DailyHeavenlyManna.pausemusic();
					DailyHeavenlyManna.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.play);
					DailyHeavenlyManna.mNotificationManager.notify(1,
							DailyHeavenlyManna.mnotification);
				} else {
					DailyHeavenlyManna.playmusic();
					DailyHeavenlyManna.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.pause);

					DailyHeavenlyManna.mNotificationManager.notify(1,
							DailyHeavenlyManna.mnotification);
				}
			}

		} else if (actionReceived
				.equalsIgnoreCase("com.example.resourceaudio.isplaying")) {
			System.out.println("@@@ Resources Button Clicked @@@");

			// The same toggle for ResourceAudio.
			if (ResourceAudio.mediaPlayer != null) {
				if (ResourceAudio.mediaPlayer.isPlaying()) {
					ResourceAudio.pausemusic();
					ResourceAudio.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.play);
					ResourceAudio.mNotificationManager.notify(1,
							ResourceAudio.mnotification);
				} else {
					ResourceAudio.playmusic();
					ResourceAudio.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.pause);

					ResourceAudio.mNotificationManager.notify(1,
							ResourceAudio.mnotification);
				}
			}

		} else if (actionReceived
				.equalsIgnoreCase("com.example.search.isplaying")) {
			System.out.println("@@@ Search Button Clicked @@@");

			// The same toggle for SearchClass.
			if (SearchClass.mediaPlayer != null) {
				if (SearchClass.mediaPlayer.isPlaying()) {
					SearchClass.pausemusic();
					SearchClass.contentView.setImageViewResource(R.id.isplaying,
							R.drawable.play);
					SearchClass.mNotificationManager.notify(1,
							SearchClass.mnotification);
				} else {
					SearchClass.playmusic();
					SearchClass.contentView.setImageViewResource(R.id.isplaying,
							R.drawable.pause);

					SearchClass.mNotificationManager.notify(1,
							SearchClass.mnotification);
				}
			}

		} else if (actionReceived
				.equalsIgnoreCase("com.example.favorite.isplaying")) {
			System.out.println("@@@ Search Button Clicked @@@");

			// The same toggle for Favorites.
			if (Favorites.mediaPlayer != null) {
				if (Favorites.mediaPlayer.isPlaying()) {
					Favorites.pausemusic();
					Favorites.contentView.setImageViewResource(R.id.isplaying,
							R.drawable.play);
					Favorites.mNotificationManager.notify(1,
							Favorites.mnotification);
				} else {
					Favorites.playmusic();
					Favorites.contentView.setImageViewResource(R.id.isplaying,
							R.drawable.pause);

					Favorites.mNotificationManager.notify(1,
							Favorites.mnotification);
				}
			}

		} else if (actionReceived
				.equalsIgnoreCase("com.example.newdiscource.isplaying")) {
			System.out.println("@@@ Search Button Clicked @@@");

			// The same toggle for NewDiscources.
			if (NewDiscources.mediaPlayer != null) {
				if (NewDiscources.mediaPlayer.isPlaying()) {
					NewDiscources.pausemusic();
					NewDiscources.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.play);
					NewDiscources.mNotificationManager.notify(1,
							NewDiscources.mnotification);
				} else {
					NewDiscources.playmusic();
					NewDiscources.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.pause);

					NewDiscources.mNotificationManager.notify(1,
							NewDiscources.mnotification);
				}
			}

		} else if (actionReceived
				.equalsIgnoreCase("com.example.recent.isplaying")) {
			System.out.println("@@@ Search Button Clicked @@@");

			// The same toggle for RecentFiles.
			if (RecentFiles.mediaPlayer != null) {
				if (RecentFiles.mediaPlayer.isPlaying()) {
					RecentFiles.pausemusic();
					RecentFiles.contentView.setImageViewResource(R.id.isplaying,
							R.drawable.play);
					RecentFiles.mNotificationManager.notify(1,
							RecentFiles.mnotification);
				} else {
					RecentFiles.playmusic();
					RecentFiles.contentView.setImageViewResource(R.id.isplaying,
							R.drawable.pause);

					RecentFiles.mNotificationManager.notify(1,
							RecentFiles.mnotification);
				}
			}

		} else if (actionReceived
				.equalsIgnoreCase("com.example.preciouspromises.isplaying")) {
			if (PreciousPromisesActivity.mediaPlayer != null) {
				if (PreciousPromisesActivity.mediaPlayer.isPlaying()) {
					PreciousPromisesActivity.pausemusic();
					PreciousPromisesActivity.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.play);
				} else {
					PreciousPromisesActivity.playmusic();
					PreciousPromisesActivity.contentView.setImageViewResource(
							R.id.isplaying, R.drawable.pause);
				}
				// The notification is posted once after either branch, which has the same effect
				// as posting it inside each branch.
				PreciousPromisesActivity.mNotificationManager.notify(1,
						PreciousPromisesActivity.mnotification);
			}
		} else if (actionReceived.equalsIgnoreCase("com.example.hymns.isplaying")) {
			// For hymns, the player and the play and pause methods belong to the instance stored
			// in HymnsCantare.notified, while the notification fields stay static; a null instance
			// or player is skipped.
			HymnsCantare hymn = HymnsCantare.notified;
			if (hymn != null && hymn.mediaPlayer != null) {
				if (hymn.mediaPlayer.isPlaying()) {
					hymn.pausemusic();
					HymnsCantare.contentView.setImageViewResource(R.id.isplaying, R.drawable.play);
				} else {
					hymn.playmusic();
					HymnsCantare.contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);
				}
				HymnsCantare.mNotificationManager.notify(1, HymnsCantare.mnotification);
			}
		}
	}
}
