/*
 * Handles the broadcasts this push component receives, picking one branch by the intent's action:
 * re-initialising on one action, reporting notification opens and other reports, resuming, opening
 * downloaded files, creating entries, showing toasts or forwarding messages, and reacting to
 * connectivity changes. Every action and extra key compared here comes from STRINGS, which the
 * static block fills once, in index order, before onReceive can run. State is shared through
 * static fields: PushService flags and DownloadTask.networkAvailable on other classes, and this
 * class's pendingNotification, which the connectivity branch shows when a connection is reported.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.ResourceIds;
import cn.jpush.android.api.NotificationBuilder;
import cn.jpush.android.data.DownloadPushMessage;
import cn.jpush.android.data.MessageRecorder;
import cn.jpush.android.data.PackageChecker;
import cn.jpush.android.data.PushEntry;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.ActionUtil;
import cn.jpush.android.util.ContextUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushHelper;
import cn.jpush.android.util.RetryCounter;
import cn.jpush.android.util.StringUtils;

import java.io.File;

/**
 * Branches are tested in a fixed order, and two use startsWith, so an action matching an earlier
 * equals or prefix test never reaches a later branch; reordering them changes which handler runs.
 */
public class PushReceiver extends BroadcastReceiver
{
	/**
	 * Message shown by the connectivity branch whenever a CONNECTED state arrives while this is
	 * non-null; other code may set it, and nothing in this class resets it after showing.
	 */
	public static PushMessage pendingNotification = null;

	/**
	 * Returns early on a null intent, failed resource validation or a null action; otherwise at
	 * most one branch runs.
	 */
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
			return;
		String action = intent.getAction();
		new StringBuilder(STRINGS[4]).append(action).toString();
		Logger.debug();
		// Resource validation runs before the null-action check, so an invalid setup drops every
		// broadcast, including ones with no action.
		if (!ResourceIds.isValid(context.getApplicationContext()))
			return;
		if (action == null)
			return;
		String record;
		String target;
		if (action.equals(STRINGS[39]))
		{
			// Init and context update happen before the running check, so they run even when the
			// service is not running and only the info log follows.
			PushHelper.init(context);
			ContextUtil.update(context);
			if (PushService.isRunning())
			{
				ServiceInterface.restart(context, 500);
				return;
			}
			Logger.info();
		}
		else if (action.equals(STRINGS[38]))
		{
			// String.replace removes every occurrence of the STRINGS[42] text, not just a leading
			// one, and the remainder is the key used for both the record lookup and the report.
			target = intent.getDataString().replace(STRINGS[42], "");
			record = MessageRecorder.get(context, target);
			ServiceInterface.report(context, IntentParser.parse(target));
			try {
				// An empty or null record skips the status report, target opening and handle call;
				// the branch then ends without returning early.
				if (!TextUtils.isEmpty(record)) {
					String data[] = (record + "").split("");
					if(data.length > 0)// [0]、[1]、[2]分别代表messageId、messageType、from
					{
						String messageId = data[0];
						ServiceInterface.reportStatus(messageId, 1002, context);
						// Missing fields fall back to the empty string, so a record with one field
						// gives messageType "" and from "".
						String messageType = data.length >= 2 ? data[1] : "";
						String from = data.length >= 3 ? data[2] : "";
						Logger.error();
						// Messages of the STRINGS[15] type are never opened; for others, a failed
						// openTarget adds a 1100 report on top of the 1002 already sent.
						if (!messageType.equals(STRINGS[15])) {
							if (!ActionUtil.openTarget(context, target, messageType)) {
								Logger.debug();
								ServiceInterface.reportStatus(messageId, 1100, context);
							}
						}
						
						// With from "" and messageId "m1", handle receives "m1"; a non-empty from
						// always wins over the id.
						NotificationBuilder.handle(context, StringUtils.isEmpty(from) ? messageId : from);
						return;
					}
				}
			} catch (Exception e) {
				e.getMessage();
				Logger.error();
			}
		}
		else if (action.equals(STRINGS[2]))
		{
			target = intent.getDataString().replace(STRINGS[42], "");
			// Uses the same prefix stripping as the open branch but parses with parseOther instead
			// of parse.
			ServiceInterface.report(context, IntentParser.parseOther(target));
		}
		else if (action.equals(STRINGS[20]))
		{
			// Resume happens only when both the enabled flag and the running check hold; either
			// one false drops the broadcast.
			if (!(PushService.pushEnabled&&PushService.isRunning()))
				return;
			ServiceInterface.resume(context);
		}
		else if (action.equals(STRINGS[22]))
		{
			// A missing extra gives null and the branch returns without reporting.
			PushMessage pushMessage = (PushMessage)intent.getSerializableExtra(STRINGS[10]);
			if (pushMessage == null)
				return;
			// The cast below depends on isDownloadable() being true only for DownloadPushMessage
			// instances; otherwise it throws ClassCastException. Non-downloadable messages fall
			// through and nothing happens.
			if (pushMessage.isDownloadable())
			{
				ServiceInterface.reportStatus(pushMessage.messageId, 1015, context);
				DownloadPushMessage msg = (DownloadPushMessage)pushMessage;
				Intent openIntent = new Intent();
				// A receiver's context is not an Activity, so Android requires
				// FLAG_ACTIVITY_NEW_TASK to start one from here.
				openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openIntent.setAction(STRINGS[5]);
				openIntent.setDataAndType(Uri.fromFile(new File(msg.filePath)), STRINGS[9]);
				context.startActivity(openIntent);
				return;
			}
		}
		
		else if (action.startsWith(STRINGS[32]))
		{
			// A missing extra defaults to 0, which is the only state that is gated by the stopped
			// and allowed checks; any other state skips both.
			int state = intent.getIntExtra(STRINGS[14], 0);
			new StringBuilder(STRINGS[36]).append(state).toString();
			Logger.debug();
			if (state == 0)
			{
				if (ServiceInterface.isStopped(context))
				{
					Logger.info();
					return;
				}
				if (!ActionUtil.isAllowed(context))
				{
					Logger.info();
					return;
				}
			}
			// Without an entry key nothing is created and the broadcast is not aborted.
			String entryKey = intent.getStringExtra(STRINGS[37]);
			
			if (StringUtils.isEmpty(entryKey))
				return;
			
			String title = intent.getStringExtra(STRINGS[29]);
			String content = intent.getStringExtra(STRINGS[46]);
			String tmpId = intent.getStringExtra(STRINGS[13]);
			// A null entry is only logged and the broadcast continues to other receivers.
			PushEntry entry = PackageChecker.create(context, entryKey,content,title,tmpId);
			if(entry == null){
				Logger.warn();
			}else{
				// The handled flag is set before saving, so the stored entry already carries it.
				if(entry.shouldSave){
					entry.handled = true;
					PackageChecker.save(context,entry);	
				}
				// abortBroadcast stops lower-priority receivers of an ordered broadcast, so only
				// this receiver handles a successfully created entry.
				abortBroadcast();
			}
			return;
		}
		else if (action.startsWith(STRINGS[6]))
		{
			// The boolean extra picks between showing a toast here (true) and forwarding the
			// message to the app (false or missing).
			if(intent.getBooleanExtra(STRINGS[34], false))
			{
				String str = intent.getStringExtra(STRINGS[43]);
				int pos = intent.getIntExtra(STRINGS[31], -1);
				// Position -1, also the default when the extra is absent, shows a plain toast
				// whose text is replaced by the title when one is present.
				if(pos == -1)
				{
					String title = intent.getStringExtra(STRINGS[3]);
					
					final Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG); 
					View view = toast.getView(); 
					if (view instanceof LinearLayout) { 
						View child = ((LinearLayout) view).getChildAt(0); 
						if (child instanceof TextView) {
							final TextView tv = (TextView) child;
							if(!StringUtils.isEmpty(title))
								tv.setText(title); 
							tv.setTextSize(13); 
						} 
					}
					toast.show();
				}
				else if(!StringUtils.isEmpty(str))
				{
					// These defaults apply to any position other than 1 or 2; positions 1 and 2
					// swap in different js2 and js4 texts, while js3 is the same in every case.
					String js1 = STRINGS[24];
					String js2 = STRINGS[33];
					String js3 = STRINGS[44];
					String js4 = STRINGS[11];
					
					switch(pos)
					{
						case 1:
							js2 = STRINGS[7];
							js3 = STRINGS[44];
							js4 = STRINGS[19];
						break;
						case 2:
							js2 = STRINGS[28];
							js3 = STRINGS[44];
							js4 = STRINGS[26];
						break;
						default:
							break;
					}
					
					StringBuilder bstrBuilder = new StringBuilder();
					// The text is js1, str, js2, js3, js4 and a closing STRINGS[40], and the span
					// offsets below assume exactly this order.
					bstrBuilder.append(js1).append(str).append(js2).append(js3).append(js4).append(STRINGS[40]);
					final SpannableStringBuilder builder = new SpannableStringBuilder(bstrBuilder); 
			
					int index = js1.length();
			
			
					// Colours str itself, which starts right after js1.
					builder.setSpan(new ForegroundColorSpan(0xff3197ff), index, index + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			
					// Skips str plus the first two characters of js2, which stay uncoloured.
					// Example: js1 length 4 and str length 3 give the span [4,7), and index
					// becomes 9.
					index = index + str.length() + 2;
			
					// Colours the rest of js2; continuing the example with js2 length 6, the span
					// is [9,13).
					builder.setSpan(new ForegroundColorSpan(0xff3197ff), index, index + js2.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			
					// Moves past the rest of js2 and all of js3, which stays uncoloured; with js3
					// length 2 index becomes 15.
					index = index + js2.length() - 2 + js3.length();
			
					// Colours the whole js4, so with js4 length 5 the span is [15,20). A js2
					// shorter than 2 characters would make these offsets invalid.
					builder.setSpan(new ForegroundColorSpan(0xff3197ff), index, index + js4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			

					// The toast is created with str, and the styled builder replaces that text
					// only when the view has the expected LinearLayout and TextView shape.
					final Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG); 
					View view = toast.getView(); 
					if (view instanceof LinearLayout) { 
						View child = ((LinearLayout) view).getChildAt(0); 
						if (child instanceof TextView) {
							final TextView tv = (TextView) child; 
							if(builder != null)
								tv.setText(builder); 
							tv.setTextSize(13); 
						} 
					}
					toast.show();
				}
			}
			else
			{
				// A status report is sent only for a non-empty message id.
				String messageId = intent.getStringExtra(STRINGS[30]);
				if (!StringUtils.isEmpty(messageId))
				{
					String customContent = intent.getStringExtra(STRINGS[25]);
					new StringBuilder(STRINGS[35]).append(customContent).toString();
					Logger.debug();
					// Only an empty string suppresses the 1000 report; a null customContent still
					// reports.
					if (!"".equals(customContent))
					{
						ServiceInterface.reportStatus(messageId, 1000, context);
					}
				}
				// When the app has no receiver for the forwarded action, the missing-receiver
				// handler runs and nothing is sent.
				if (!ActionUtil.hasReceiver(context, STRINGS[1], true))
				{
					Logger.log(STRINGS[23], STRINGS[8]);
					ActionUtil.handleMissingReceiver(context);
				}
				else
				{
					Intent messageIntent = new Intent(STRINGS[1]);
					// All original extras are copied, so the app receives the same payload under
					// the new action.
					messageIntent.putExtras(intent.getExtras());
					String packageName = intent.getStringExtra(STRINGS[18]);
					// Without an explicit package the own package is used; it serves as both the
					// category and the permission prefix.
					if (StringUtils.isEmpty(packageName))
					{
						packageName = context.getPackageName();
					}
					messageIntent.addCategory(packageName);
					new StringBuilder(STRINGS[12]).append(packageName).toString();
					Logger.info();
					// Only receivers holding the package name plus STRINGS[16] permission get this
					// broadcast.
					context.sendBroadcast(messageIntent, packageName + STRINGS[16]);
				}
			}
		}
		else if (action.equalsIgnoreCase(STRINGS[27]))
		{
			
			// A missing network extra ends the branch with nothing changed.
			NetworkInfo netInfo = intent.getParcelableExtra(STRINGS[45]);
			if (netInfo !=null)
			{
				new StringBuilder(STRINGS[0]).append(netInfo.toString()).toString();
				Logger.verbose();
				// When this boolean extra is true, the broadcast is treated as a disconnect
				// whatever the network state says: the counter is incremented and downloads are
				// marked unavailable.
				if (intent.getBooleanExtra(STRINGS[21], false))
				{
					RetryCounter.setDisconnectCount(context, 1 + RetryCounter.getDisconnectCount(context));
					
					Logger.verbose();
					DownloadTask.networkAvailable = false;
					ServiceInterface.onDisconnected(context);
				}
				else
				{
					// CONNECTED notifies the service, reopens downloads, dispatches any queued
					// ones, and, when reporting is enabled, counts the connect and restarts with
					// 3000 rather than the 500 used by the first branch.
					if (NetworkInfo.State.CONNECTED == netInfo.getState())
					{
						ServiceInterface.onConnected(context);
						Logger.verbose();
						DownloadTask.networkAvailable = true;
						if (DownloadService.hasPendingDownloads())
						{
							DownloadService.dispatchPending(context);
						}
						if (PushService.reportEnabled)
						{
							RetryCounter.setConnectCount(context, 1 + RetryCounter.getConnectCount(context));
							ServiceInterface.restart(context, 3000);
						}
						// The pending message is shown on each CONNECTED broadcast while it stays
						// non-null.
						if(pendingNotification != null)
							NotificationBuilder.show(context,pendingNotification);
						
					}
					else if (NetworkInfo.State.DISCONNECTED == netInfo.getState())
					{
						// DISCONNECTED follows the same steps as the boolean-extra path above, in
						// a different order.
						Logger.verbose();
						DownloadTask.networkAvailable = false;
						RetryCounter.setDisconnectCount(context, 1 + RetryCounter.getDisconnectCount(context));
						ServiceInterface.onDisconnected(context);
					}
					else{
						// Any other state, such as CONNECTING, is only logged; counters and flags
						// stay as they were.
						new StringBuilder(STRINGS[17]).append(netInfo.getState()).append(STRINGS[41]).toString();
						Logger.verbose();
					}
					
				}
			}

		}
	}
	
	/**
	 * Filled once by the static block; every action, extra key and text in onReceive is read from
	 * it by index.
	 */
	private static final String[] STRINGS;
	
	// 解码字符串表
	static
	{
		// Holds 47 results, one per pass of the outer loop, stored in index order.
		String[] decoded = new String[47];
		int index = 0;
		String encoded = "";
		int caseIndex = -1;
		nextString: while (true)
		{
			// Each pass takes the current encoded text as a char array; a length of 0 or 1 starts
			// in state 0, the XOR step, and a longer one starts in state 1, the completion check.
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int state;
			if (length <= 1)
				state = 0;
			else
				state = 1;
			while (true)
			{
				if (state == 0)
				{
					int keyPos = pos;
					char[] target = chars;
					while (true)
					{
						char ch = target[pos];
						int key;
						// The key cycles with the position modulo 5, so position 7 gives 7 % 5 = 2
						// and key 52, and position 10 wraps back to 92.
						switch (keyPos % 5)
						{
						case 0:
							key = 92;
							break;
						case 1:
							key = 42;
							break;
						case 2:
							key = 52;
							break;
						case 3:
							key = 43;
							break;
						default:
							key = 121;
							break;
						}
						// Each character is replaced in place by its XOR with the key, so chars
						// holds the result once every position has been processed.
						target[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						if (length != 0)
							break;
						target = chars;
						keyPos = pos;
						pos = length;
					}
					state = 1;
					continue;
				}
				// Once pos reaches the array length, the finished text is interned and stored;
				// otherwise control returns to state 0 for the next character.
				if (length <= pos)
				{
					String value = new String(chars).intern();
					
					// caseIndex starts at -1, so the default case stores decoded[0] and moves to
					// caseIndex 0 and index 1. Each case k then stores decoded[k+1], and case 45
					// stores decoded[46] and leaves the loop, filling all 47 slots in order.
					switch (caseIndex)
					{
					case 0:
						decoded[index] = value;
						caseIndex = 1;
						index = 2;
						encoded = "";
						continue nextString;
					case 1:
						decoded[index] = value;
						caseIndex = 2;
						index = 3;
						encoded = "";
						continue nextString;
					case 2:
						decoded[index] = value;
						caseIndex = 3;
						index = 4;
						encoded = "";
						continue nextString;
					case 3:
						decoded[index] = value;
						caseIndex = 4;
						index = 5;
						encoded = "";
						continue nextString;
					case 4:
						decoded[index] = value;
						caseIndex = 5;
						index = 6;
						encoded = "";
						continue nextString;
					case 5:
						decoded[index] = value;
						caseIndex = 6;
						index = 7;
						encoded = "";
						continue nextString;
					case 6:
						decoded[index] = value;
						caseIndex = 7;
						index = 8;
						encoded = "";
						continue nextString;
					case 7:
						decoded[index] = value;
						caseIndex = 8;
						index = 9;
						encoded = "";
						continue nextString;
					case 8:
						decoded[index] = value;
						caseIndex = 9;
						index = 10;
						encoded = "";
						continue nextString;
					case 9:
						decoded[index] = value;
						caseIndex = 10;
						index = 11;
						encoded = "";
						continue nextString;
					case 10:
						decoded[index] = value;
						caseIndex = 11;
						index = 12;
						encoded = "";
						continue nextString;
					case 11:
						decoded[index] = value;
						caseIndex = 12;
						index = 13;
						encoded = "";
						continue nextString;
					case 12:
						decoded[index] = value;
						caseIndex = 13;
						index = 14;
						encoded = "";
						continue nextString;
					case 13:
						decoded[index] = value;
						caseIndex = 14;
						index = 15;
						encoded = "";
						continue nextString;
					case 14:
						decoded[index] = value;
						caseIndex = 15;
						index = 16;
						encoded = "";
						continue nextString;
					case 15:
						decoded[index] = value;
						caseIndex = 16;
						index = 17;
						encoded = "";
						continue nextString;
					case 16:
						decoded[index] = value;
						caseIndex = 17;
						index = 18;
						encoded = "";
						continue nextString;
					case 17:
						decoded[index] = value;
						caseIndex = 18;
						index = 19;
						encoded = "";
						continue nextString;
					case 18:
						decoded[index] = value;
						caseIndex = 19;
						index = 20;
						encoded = "";
						continue nextString;
					case 19:
						decoded[index] = value;
						caseIndex = 20;
						index = 21;
						encoded = "";
						continue nextString;
					case 20:
						decoded[index] = value;
						caseIndex = 21;
						index = 22;
						encoded = "";
						continue nextString;
					case 21:
						decoded[index] = value;
						caseIndex = 22;
						index = 23;
						encoded = "";
						continue nextString;
					case 22:
						decoded[index] = value;
						caseIndex = 23;
						index = 24;
						encoded = "";
						continue nextString;
					case 23:
						decoded[index] = value;
						caseIndex = 24;
						index = 25;
						encoded = "";
						continue nextString;
					case 24:
						decoded[index] = value;
						caseIndex = 25;
						index = 26;
						encoded = "";
						continue nextString;
					case 25:
						decoded[index] = value;
						caseIndex = 26;
						index = 27;
						encoded = "";
						continue nextString;
					case 26:
						decoded[index] = value;
						caseIndex = 27;
						index = 28;
						encoded = "";
						continue nextString;
					case 27:
						decoded[index] = value;
						caseIndex = 28;
						index = 29;
						encoded = "";
						continue nextString;
					case 28:
						decoded[index] = value;
						caseIndex = 29;
						index = 30;
						encoded = "";
						continue nextString;
					case 29:
						decoded[index] = value;
						caseIndex = 30;
						index = 31;
						encoded = "";
						continue nextString;
					case 30:
						decoded[index] = value;
						caseIndex = 31;
						index = 32;
						encoded = "";
						continue nextString;
					case 31:
						decoded[index] = value;
						caseIndex = 32;
						index = 33;
						encoded = "";
						continue nextString;
					case 32:
						decoded[index] = value;
						caseIndex = 33;
						index = 34;
						encoded = "";
						continue nextString;
					case 33:
						decoded[index] = value;
						caseIndex = 34;
						index = 35;
						encoded = "";
						continue nextString;
					case 34:
						decoded[index] = value;
						caseIndex = 35;
						index = 36;
						encoded = "";
						continue nextString;
					case 35:
						decoded[index] = value;
						caseIndex = 36;
						index = 37;
						encoded = "";
						continue nextString;
					case 36:
						decoded[index] = value;
						caseIndex = 37;
						index = 38;
						encoded = "";
						continue nextString;
					case 37:
						decoded[index] = value;
						caseIndex = 38;
						index = 39;
						encoded = "";
						continue nextString;
					case 38:
						decoded[index] = value;
						caseIndex = 39;
						index = 40;
						encoded = "";
						continue nextString;
					case 39:
						decoded[index] = value;
						caseIndex = 40;
						index = 41;
						encoded = "";
						continue nextString;
					case 40:
						decoded[index] = value;
						caseIndex = 41;
						index = 42;
						encoded = "";
						continue nextString;
					case 41:
						decoded[index] = value;
						caseIndex = 42;
						index = 43;
						encoded = "";
						continue nextString;
					case 42:
						decoded[index] = value;
						caseIndex = 43;
						index = 44;
						encoded = "";
						continue nextString;
					case 43:
						decoded[index] = value;
						caseIndex = 44;
						index = 45;
						encoded = "";
						continue nextString;
					case 44:
						decoded[index] = value;
						caseIndex = 45;
						index = 46;
						encoded = "";
						continue nextString;
					case 45:
						decoded[index] = value;
						break nextString;
					default:
						decoded[index] = value;
						caseIndex = 0;
						index = 1;
						encoded = "";
						continue nextString;
					}
				}
				state = 0;
			}
		}
		// Assigned only after the loop finishes, so onReceive reads a complete table.
		STRINGS = decoded;
		// pendingNotification starts as null when the class loads.
		pendingNotification = null;
	}
}
