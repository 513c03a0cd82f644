/*
 * Turns media button broadcasts into playback commands sent through PlaybackNotifier. Before
 * acting, each path checks that PlaybackNotifier.songList exists and that the index stored by
 * PreferenceStore.getCurrentSong falls inside it; if not, MediaPlayService is stopped instead.
 * Only ACTION_DOWN events issue commands, and intents with any other action are ignored.
 */
package com.calmenix.lagukeroncong.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.calmenix.lagukeroncong.service.MediaPlayService;

public class NotificationBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			KeyEvent keyEvent = (KeyEvent) intent
					.getExtras().get(Intent.EXTRA_KEY_EVENT);
			// Key-up and other non-down events send no command; they only stop the service when
			// the list check fails.
			if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				// With a list of 3 songs and a stored index of 3, the test 3 <= 3 holds and the
				// service is stopped.
				if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() <= PreferenceStore.getCurrentSong(context)) {
					context.stopService(new Intent(context,
							MediaPlayService.class));
				}
			} else {
				switch (keyEvent.getKeyCode()) {
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() <= PreferenceStore
							.getCurrentSong(context)) {
						context.stopService(new Intent(context,
								MediaPlayService.class));
						return;
					}
					
					// The headset hook and play/pause keys toggle: the stored playing flag is
					// flipped first and then the matching command is sent, so after this branch
					// the flag matches the command just sent.
					if (PreferenceStore.isPlaying(context)) {
						PreferenceStore
								.setPlaying(context, false);
						PlaybackNotifier.sendPause(context);
					} else {
						PreferenceStore
								.setPlaying(context, true);
						PlaybackNotifier.sendPlay(context);
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() <= PreferenceStore.getCurrentSong(context)) {
						context.stopService(new Intent(context,
								MediaPlayService.class));
					} else {
						// Unlike the toggle, play and pause send their command without updating
						// the playing flag in PreferenceStore.
						PlaybackNotifier.sendPlay(context);
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() <= PreferenceStore.getCurrentSong(context)) {
						context.stopService(new Intent(context,
								MediaPlayService.class));
					} else {
						PlaybackNotifier.sendPause(context);
					}
					break;

				case KeyEvent.KEYCODE_MEDIA_NEXT:
					if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() <= PreferenceStore.getCurrentSong(context)) {
						context.stopService(new Intent(context,
								MediaPlayService.class));
					} else {
						PlaybackNotifier.sendNext(context);
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() <= PreferenceStore.getCurrentSong(context)) {
						context.stopService(new Intent(context,
								MediaPlayService.class));
					} else {

						PlaybackNotifier.sendPrevious(context);
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_STOP:
					if (PlaybackNotifier.songList == null || PlaybackNotifier.songList.size() <= PreferenceStore.getCurrentSong(context)) {
						context.stopService(new Intent(context,
								MediaPlayService.class));
					} else {
						// Stop is delivered as sendDelete rather than as a pause.
						PlaybackNotifier.sendDelete(context);
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns the runtime class name, so a subclass reports its own name rather than
	 * NotificationBroadcast's.
	 */
	public String getClassName() {
		return getClass().getName();
	}
}
