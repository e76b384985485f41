/*
 * Writes firmware and stored settings to a microcontroller that is reached only through broadcast
 * intents, and saves or restores the app's own preference files in a chosen folder. A firmware
 * image is read from that folder or from assets and split into 4096-byte blocks. Each block gets
 * an address frame and then numbered data frames, while advanceBlock and advanceSubBlock move the
 * position on and post the next send. Progress lives in static fields and in static command arrays
 * that are refilled in place, so only one exchange may run at a time. Every outgoing frame first
 * clears MainActivity.responseReady, which the waiting code then polls. After the last block, a
 * handshake and a boot frame end the upload.
 */
package com.eldanix.bootloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanix.boat.ColorPickerActivity;
import com.eldanix.boat.MainActivity;
import com.eldanix.boat.CommandBuilder;
import com.eldanix.boat.DialogFactory;
import com.eldanix.boat.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Iterator;
import java.util.Map;

public class FileexplorerActivity extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null once the activity is destroyed.
	 */
	public static FileexplorerActivity currentInstance;
	/**
	 * Upload position shared by every step: totalBlocks is the block count, block n covers image
	 * bytes from (n-1)*blockSize, and currentSubBlock counts data frames within that block. Each
	 * send method rewrites these from its arguments.
	 */
	static int totalBlocks, currentBlock, currentSubBlock;
	/**
	 * The whole image being uploaded, including its 7-byte trailer.
	 */
	static byte[] romData;
	/**
	 * 0 selects PCCarsCut.rom and 128-byte data frames; any other value selects PC881.rom and
	 * 32-byte frames.
	 */
	static int romVariant = 0;
	/**
	 * Image length minus the 7-byte trailer must be a multiple of this.
	 */
	static int blockSize = 4096;
	/**
	 * advanceSubBlock moves to the next block once currentSubBlock reaches this; with 128-byte
	 * frames, 32 × 128 = 4096 fills one block exactly.
	 */
	static int maxSubBlocks = 32;
	/**
	 * Added to the base address read from the image trailer in sendBlock; int arithmetic wraps, so
	 * only the low 32 bits of the sum are kept.
	 */
	static int addressBias = 0x80000000;
	public static int lastResult = 0;

	/**
	 * Holds the 4096 settings bytes read by restoreSettings, each sign-extended from byte to int,
	 * so 0xFF is stored as -1.
	 */
	static int[] ramBuffer = new int[4096];
	static int[] scratchBuffer = new int[64];
	static byte[][] pageTable = new byte[128][32];

	/**
	 * Frame templates: fixed header bytes are set once in the static block, while payload, address
	 * and checksum bytes are written in place at send time. The arrays are therefore shared state
	 * and must never be filled by two sends at once.
	 */
	private static final byte[] cmdWriteConfig;
	static final byte[] cmdStatus;
	static final byte[] cmdPrepare;
	private static final byte[] cmdWriteBlock128;
	private static final byte[] cmdWriteBlock32;
	static final byte[] cmdEnd;
	static final byte[] cmdQuery = new byte[10];

	static final byte[] cmdReset;
	private static final byte[] cmdRestart;

	SharedPreferences prefs;
	protected PowerManager.WakeLock wakeLock;

	final int sectorSize = 4096;
	final int halfSectorSize = 2048;
	final int pageSize = 32;
	final int pageLimit = 64;
	final int offsetBase = 0x80000000;
	final int startOffset = 0;
	static {
		cmdWriteConfig = new byte[10]; //cmdWriteConfig[5,6,7,8] - адрес блока
		cmdWriteConfig[0] = 0x0A;
		cmdWriteConfig[1] = (byte) 0xFC;
		cmdWriteConfig[2] = 0x01;
		cmdWriteConfig[4] = 0x14;
		cmdStatus = new byte[6]; //опрос статуса микроконтроллера
		cmdStatus[0] = 0x06;
		cmdStatus[1] = (byte) 0xFC;
		cmdStatus[2] = 0x01;
		cmdStatus[4] = 0x01;
		// Fixed checksum: 0x06+0xFC+0x01+0x01 = 0x104 with low byte 0x04, and 0x04+0xFC = 0x100,
		// so this frame already sums to zero mod 256 and is sent without recomputation.
		cmdStatus[5] = (byte) 0xFC;
		cmdPrepare =new byte[4]; //команда предподготовки
		cmdPrepare[0] = 0x04;
		cmdPrepare[1] = 'K';
		cmdPrepare[2] = (byte) 0xEE;
		// 0x04+0x4B+0xEE = 0x13D with low byte 0x3D, and 0x3D+0xC3 = 0x100, so this fixed last
		// byte makes the frame sum to zero mod 256, like the computed checksums elsewhere.
		cmdPrepare[3] = (byte) 0xC3;
		// 135 bytes = 6 header bytes (index 5 carries the sub-block index), 128 data bytes at
		// 6..133, and one checksum byte.
		cmdWriteBlock128 = new byte[135]; //прошивка 128-символьных блоков
		cmdWriteBlock128[0] = (byte) 0x87;
		cmdWriteBlock128[1] = (byte) 0xFC;
		cmdWriteBlock128[2] = (byte) 0x01;
		cmdWriteBlock128[4] = (byte) 0x0A;
		// Same layout as the 128-byte frame: 6 header bytes, 32 data bytes at 6..37 and the
		// checksum at 38, 39 bytes in all.
		cmdWriteBlock32 = new byte[39];
		cmdWriteBlock32[0] = (byte) 0x27; //прошивка 32-символьных блоков
		cmdWriteBlock32[1] = (byte) 0xFC;
		cmdWriteBlock32[2] = (byte) 0x01;
		cmdWriteBlock32[4] = (byte) 0x0A;
		cmdEnd = new byte[8];
		cmdEnd[0] = 0x08;
		cmdEnd[1] = (byte) 0xFC;
		cmdEnd[2] = 0x01;
		cmdEnd[4] = 0x05;
		cmdQuery[0] = 0x0A;
		cmdQuery[1] = (byte) 0xFC;
		cmdQuery[2] = 0x01;
		cmdQuery[4] = 0x0C;
		cmdReset = new byte[10];
		cmdReset[0] = 0x0A;
		cmdReset[1] = (byte) 0xFC;
		cmdReset[2] = 0x01;
		cmdReset[4] = 0x07;
		// The last byte is left zero here and filled with the checksum each time startGeneralReset
		// or sendRestartFrame sends the frame.
		cmdRestart = new byte[9];
		cmdRestart[0] = 0x09;
		cmdRestart[1] = (byte) 0x4B;
		cmdRestart[2] = 0x02;
		cmdRestart[4] = (byte) 0xFF;
		cmdRestart[6] = (byte) 0xAA;
		cmdRestart[7] = (byte) 0x55;
	}

	TextView pathView;
	ProgressDialog progressDialog;
	Handler handler;
	/**
	 * The frame most recently sent by a status or block step; it points at the shared template
	 * array, not at a copy.
	 */
	byte[] pendingFrame;
	String basePath = "/";
	/**
	 * Created with the activity on the main thread, so posted tasks run there.
	 */
	final Handler uiHandler = new Handler();
	boolean busy = false;
	/**
	 * Step callbacks built around this activity; errorTask and finishTask are posted by the upload
	 * flow below.
	 */
	Runnable dismissTask = new DismissTask(this);
	Runnable stepTask = new ProgressStepTask(this);
	Runnable errorTask = new ErrorTask(this);
	Runnable readyTask = new DoneTask(this);
	Runnable finishTask = new FirmwareLoadedTask(this);
	Runnable verifyTask = new VerifyTask(this);
	Runnable reconnectTask = new ReconnectTask(this);
	Runnable wakeTask = new WakeTask(this);
	Runnable abortTask = new AbortTask(this);

	//отправка кадра через широковещательное сообщение
	private void sendFrame(byte[] frame) {
		// No I/O happens here: the bytes travel as the broadcast_result extra with task code 100.
		// Callers clear MainActivity.responseReady beforehand so that a later reply can be told
		// apart.
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", frame);
		sendBroadcast(intent);
	}

	/**
	 * Serializes the full key/value map of one SharedPreferences file into file and returns true
	 * once writeObject finishes. Any IOException, such as from a missing or read-only folder,
	 * yields false; errors from flush or close are only printed.
	 */
	private boolean saveSettings(File file, String prefName) {
		ObjectOutputStream os = null;
		boolean result = false;
		try {
			os = new ObjectOutputStream(new FileOutputStream(file));
			os.writeObject(getSharedPreferences(prefName, MODE_PRIVATE).getAll());
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Class names accepted while deserializing a settings file in loadSettings; any other name
	 * aborts the read.
	 */
	private static final String[] SETTINGS_CLASSES = {
		"java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Number",
		"java.lang.Boolean", "java.lang.Float", "java.lang.Integer", "java.lang.Long"
	};

	/**
	 * Exact name match only, so subclasses and arrays of the listed types are refused.
	 */
	private static boolean isSettingsClass(String name) {
		for (String allowed : SETTINGS_CLASSES) {
			if (allowed.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the contents of prefsName with the map stored in file. An unlisted class raises
	 * InvalidClassException, which is an IOException, so the method returns false. The editor's
	 * clear and puts take effect only at commit, after readObject succeeds, so a failed read
	 * leaves the existing preferences as they were.
	 */
	private boolean loadSettings(File file, String prefsName) {
		ObjectInputStream is = null;
		boolean result = false;
		try {
			is = new ObjectInputStream(new FileInputStream(file)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isSettingsClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in settings file");
					}
					return super.resolveClass(desc);
				}
			};
			SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
			editor.clear();
			Map<?, ?> saved = (Map<?, ?>) is.readObject();
			for (Iterator it = saved.entrySet().iterator(); it.hasNext();) {
				java.util.Map.Entry<?, ?> entry = (java.util.Map.Entry<?, ?>) it.next();
				Object v = entry.getValue();
				String key = (String) entry.getKey();
				// Values of any other type, such as a string set, are skipped; because clear was
				// staged, their keys end up removed.
				if (v instanceof Boolean) {
					editor.putBoolean(key, ((Boolean) v).booleanValue());
				} else if (v instanceof Float) {
					editor.putFloat(key, ((Float) v).floatValue());
				} else if (v instanceof Integer) {
					editor.putInt(key, ((Integer) v).intValue());
				} else if (v instanceof Long) {
					editor.putLong(key, ((Long) v).longValue());
				} else if (v instanceof String) {
					editor.putString(key, ((String) v));
				}
			}

			editor.commit();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Shows a one-step progress dialog, sets the checksum of cmdRestart, sends the frame and
	 * leaves the reply wait to GeneralResetTask on a new thread. It returns null, so a caller that
	 * passes the call to post runs this body at once on its own thread.
	 */
	Runnable startGeneralReset() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Общий сброс");
		progressDialog.setMax(1);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Checksum rule used for every computed frame: the last byte is zeroed, then set to the
		// two's complement of the sum of all other bytes, so the whole frame sums to 0 mod 256.
		int checksum = 0;
		cmdRestart[cmdRestart.length - 1] = 0;
		// For cmdRestart the other bytes sum to 0x254 with low byte 0x54, so the last byte becomes
		// 0xAC, and 0x54 + 0xAC = 0x100.
		for (int i = 0; i < cmdRestart.length - 1; i++) {
			checksum += cmdRestart[i];
		}
		cmdRestart[cmdRestart.length - 1] = (byte) (~checksum + 1);
		MainActivity.responseReady = false;
		sendFrame(cmdRestart);
		new Thread(new GeneralResetTask(this)).start();
		return null;
	}

	/**
	 * Sends the fixed status frame and starts WriteStatusWaitTask on a new thread to wait for the
	 * reply.
	 */
	Runnable sendStatusRequest(int blocksRemaining, int currBlock, byte[] rom, int subOffset) {
		pendingFrame = cmdStatus;
		MainActivity.responseReady = false;
		sendFrame(pendingFrame);
		new Thread(new WriteStatusWaitTask(this)).start();
		return null;
	}

	public void setLastResult(int result) {
		lastResult = result;
	}

	/**
	 * Stores the block count and image for the later steps, then sends the prepare frame; the
	 * upload continues from FlashStartTask on its own thread.
	 */
	void startFlash(int blockCount, int currIdx, byte[] romBytes) {
		totalBlocks = blockCount;
		romData = romBytes;
		MainActivity.responseReady = false;
		sendFrame(cmdPrepare);
		new Thread(new FlashStartTask(this)).start();
	}

	/**
	 * Shows message in a short custom toast, centred vertically, with the alarm icon and the
	 * current accent colour.
	 */
	public void showToast(String message) {
		 LayoutInflater inflater = getLayoutInflater();
		 View toastLayout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_layout_id));
		 ImageView image = (ImageView) toastLayout.findViewById(R.id.imageView1);
		 image.setImageResource(R.drawable.alarm);
		 TextView textView = (TextView) toastLayout.findViewById(R.id.textView1);
		 textView.setText(message);
		 // OR with 0xff000000 forces full alpha, so a stored colour with zero alpha still shows.
		 textView.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
	     toastLayout.setBackgroundResource(R.drawable.backrepeat_l);
         Drawable background = toastLayout.getBackground();
         // The drawable is mutated before its tile mode changes, so the repeat setting stays on
         // this instance instead of the shared resource state.
         if (background != null && background instanceof BitmapDrawable) {
                  BitmapDrawable bitmap = (BitmapDrawable) background;
                  bitmap.mutate();
                  bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
         }
		 Toast toast = new Toast(getApplicationContext());
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.setView(toastLayout);
		 toast.show();
	}

	/**
	 * Block-level step: past the last block it finishes with the handshake, at -1 it aborts, and
	 * otherwise it advances the bar and sends the address frame of the next block. With
	 * totalBlocks 3, a call with currBlock 2 sends block 3, and a call with currBlock 3 ends the
	 * upload.
	 */
	Runnable advanceBlock(int blockCount, int currBlock, byte[] rom) {
		totalBlocks = blockCount;
		currentBlock = currBlock;
		romData = rom;
		// runHandshake() is evaluated as the argument to post, so the whole handshake, including
		// its waits, runs here on the calling thread before post is reached.
		if (currentBlock >= totalBlocks) {
			progressDialog.dismiss();
			MainActivity.wrongVersion = 0;
			uiHandler.post(runHandshake());
		} else if (currentBlock == -1) {
			progressDialog.dismiss();
			uiHandler.post(errorTask);
			Intent intent = new Intent("com.magictronics");
			intent.putExtra("broadcast_task", 103);
			sendBroadcast(intent);		
		}
		else {
			progressDialog.incrementProgressBy(1);
			currentBlock++;
			uiHandler.post(sendBlock(totalBlocks, currentBlock, romData));
		}
		return null;
	}

	/**
	 * Sub-block step: it sends the next data frame of the current block, or hands control to
	 * advanceBlock when the block is done, past the end, or failed (-1). romVariant picks the
	 * 128-byte or the 32-byte sender.
	 */
	Runnable advanceSubBlock(int blockCount, int currBlock, byte[] rom, int subBlock) {
		totalBlocks = blockCount;
		currentBlock = currBlock;
		romData = rom;
		currentSubBlock = subBlock;
		if (currentBlock > totalBlocks) {
			uiHandler.post(advanceBlock(totalBlocks, currentBlock, romData));
		} else if (currentSubBlock >= maxSubBlocks) {
			uiHandler.post(advanceBlock(totalBlocks, currentBlock, romData));
		} else if (currentSubBlock == -1) {
			uiHandler.post(advanceBlock(totalBlocks, -1, romData));
		}
		else {
			// Incremented before sending, so data frames are numbered from 1, and frame n carries
			// bytes from (n-1) times the chunk size within the block.
			currentSubBlock++;
			if (romVariant == 0)
				uiHandler.post(sendSubBlock128(totalBlocks, currentBlock, romData, currentSubBlock));
			else
				uiHandler.post(sendSubBlock32(totalBlocks, currentBlock, romData, currentSubBlock));
		}
		return null;
	}

	/**
	 * Restores in order: the 21 program preference files, the colours on screen, then the
	 * 4096-byte settings image mult_settings.sav, which is sent to the device. Missing program
	 * files only produce a toast; the device part still runs.
	 */
	public void restoreSettings() {
		// Every load is attempted, because each call is evaluated before its ?: test; ok turns
		// false on the first failure and stays false.
		boolean ok = loadSettings(new File(basePath + "/" + "mult_settings_up01.sav"), "Warn_intervals");
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up02.sav"), "multiscreens") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up03.sav"), "Warn_sound") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up04.sav"), "Gauge_multiscreen") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up05.sav"), "Params_multiscreen") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up06.sav"), "Graf_multiscreen") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up07.sav"), "Enable_sound") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up08.sav"), "Park_sound") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up09.sav"), "TO_date") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up10.sav"), "OSAGO_date") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up11.sav"), "Setting_color") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up12.sav"), "List_All_f0") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up13.sav"), "List_All_f1") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up14.sav"), "List_All_f2") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up15.sav"), "List_All_f3") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up16.sav"), "List_All_f4") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up17.sav"), "List_All_f20") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up18.sav"), "List_All_f21") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up19.sav"), "List_All_f22") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up20.sav"), "List_All_f23") ? ok : false;
		ok = loadSettings(new File(basePath + "/" + "mult_settings_up21.sav"), "List_All_f24") ? ok : false;
		if (ok == false) {
			showToast("Нет сохраненных настроек программы");
		}
		else
		{
			showToast("Настройки программы восстановлены");
			//восстановим цвета программы и отрисуем новые цвета
	        final SharedPreferences prefs = this.getSharedPreferences("Setting_color", MODE_PRIVATE);
	        // The defaults apply when Setting_color has no such key.
	        ColorPickerActivity.currentColor0 = prefs.getInt("color0", 0xfffffffe);
	        ColorPickerActivity.currentColor1 = prefs.getInt("color1", 0xff808081);
	        ColorPickerActivity.currentColor2 = prefs.getInt("color2", 0xff009cf7);
	        int backgND= ColorPickerActivity.currentColor0;
	        int capfND= ColorPickerActivity.currentColor2;                
	        TextView textView = (TextView) findViewById(R.id.loader_textview);
	        Button btn1 = (Button) findViewById(R.id.loader_Button1);
	        Button btn2 = (Button) findViewById(R.id.loader_Button2);
		    Button btn3 = (Button) findViewById(R.id.loader_Button3);
		    Button btn4 = (Button) findViewById(R.id.loader_Button4);
		    Button btn5 = (Button) findViewById(R.id.loader_Button5);
		    textView.setTextColor(0xff000000 | capfND);
		    pathView.setTextColor(0xff000000 | capfND);
			btn1.setBackgroundColor(0xff000000 | backgND);
		    btn2.setBackgroundColor(0xff000000 | backgND);
		    btn3.setBackgroundColor(0xff000000 | backgND);
		    btn4.setBackgroundColor(0xff000000 | backgND);
		    btn5.setBackgroundColor(0xff000000 | backgND);
		}
		
		// Broadcast task codes 101 and 105 are sent whether or not the program files loaded.
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 101);
		sendBroadcast(intent);
		
		Intent intent3 = new Intent("com.magictronics");
		intent3.putExtra("broadcast_task", 105);
		sendBroadcast(intent3);
		
		boolean ok1 = true;
		// This initial size is replaced by the file's length below.
		byte buffer[] = new byte[4096+7];
		int size = 0;
		try {
			File file = new File(basePath + "/" + "mult_settings.sav");
			FileInputStream fstream = new FileInputStream(file);
			DataInputStream in = new DataInputStream(fstream);
			// A missing file fails earlier, at the FileInputStream constructor, with
			// FileNotFoundException, an IOException, so ok1 becomes false.
			size = (int) file.length();
			buffer = new byte[size];
			in.readFully(buffer);
			in.close();
		} catch (IOException e) {
			ok1 = false;
			System.out.println("Error io");
		}
		// Only an image of exactly sectorSize (4096) bytes is accepted; any other length is
		// refused before copying, which also keeps the copy inside ramBuffer.
		if (!ok1 || size != sectorSize) {
			showToast("Нет сохраненных настроек МК");
			return;
		}
		for (int i = 0; i < size; i++) {
			ramBuffer[i] = buffer[i];
		}
		// A first byte of 0 or greater than 10 is taken as no saved settings.
		if (ramBuffer[0] == 0 || ramBuffer[0] > 10) {
			showToast("Нет сохраненных настроек МК");
			return;
		}
		Intent intent2 = new Intent("com.magictronics");
		intent2.putExtra("broadcast_task", 104);
		sendBroadcast(intent2);
		// The bar has a maximum of 2 and is not cancelable, so the back key cannot dismiss it
		// mid-exchange.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Восстановление настроек");
		progressDialog.setMax(2);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		MainActivity.responseReady = false;
		// The prepare frame opens the exchange; RestoreSettingsTask continues it on a new thread.
		sendFrame(cmdPrepare);
	    new Thread(new RestoreSettingsTask(this)).start();
	}

	/**
	 * Only result 1 starts the reset, and startGeneralReset runs immediately as the argument to
	 * post.
	 */
	public void onGeneralResetResult(int result) {
		if (result == 1)
			uiHandler.post(startGeneralReset());
	}

	/**
	 * Sends the prepare frame and lets StartProgramTask continue on a new thread; broadcast 104
	 * goes first, as it does before the upload, save and restore exchanges.
	 */
	void finishFlash() {
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 104);
		sendBroadcast(intent);
		MainActivity.responseReady = false;
		sendFrame(cmdPrepare);
	    new Thread(new StartProgramTask(this)).start();
	}

	/**
	 * Same as onGeneralResetResult but through sendRestartFrame, whose body matches
	 * startGeneralReset.
	 */
	public void onRestartResult(int result) {
		if (result == 1)
			uiHandler.post(sendRestartFrame());
	}

	/**
	 * Same status frame as sendStatusRequest, but FinalStatusWaitTask handles the wait.
	 */
	Runnable sendStatusFinal() {
		pendingFrame = cmdStatus;
		MainActivity.responseReady = false;
		sendFrame(pendingFrame);
	    new Thread(new FinalStatusWaitTask(this)).start();
		return null;
	}

	Runnable sendRestartFrame() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Общий сброс");
		progressDialog.setMax(1);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		int checksum = 0;
		cmdRestart[cmdRestart.length - 1] = 0;
		for (int i = 0; i < cmdRestart.length - 1; i++) {
			checksum += cmdRestart[i];
		}
		cmdRestart[cmdRestart.length - 1] = (byte) (~checksum + 1);
		MainActivity.responseReady = false;
		sendFrame(cmdRestart);
	    new Thread(new GeneralResetTask(this)).start();
		return null;
	}

	/**
	 * Builds a 6-byte frame with its length in byte 0, sends it, posts finishTask and broadcasts
	 * task 103. Checksum: 0x06+0xFC+0x01+0x06 = 0x109 with low byte 0x09, so byte 5 becomes 0xF7.
	 */
	Runnable sendBootCommand() {
		byte cmdBoot[] = new byte[6];
		cmdBoot[0] = (byte) cmdBoot.length;
		cmdBoot[1] = (byte) 0xFC;
		cmdBoot[2] = 0x01;
		cmdBoot[3] = 0x00;
		cmdBoot[4] = 0x06;
		cmdBoot[cmdBoot.length - 1] = 0;
		int checksum = 0;
		for (int i = 0; i < cmdBoot.length - 1; i++)
			checksum += cmdBoot[i];
		cmdBoot[cmdBoot.length - 1] = (byte) (~checksum + 1);
		MainActivity.responseReady = false;
		sendFrame(cmdBoot);
		uiHandler.post(finishTask);
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 103);
		sendBroadcast(intent);		
		return null;
	}

	/**
	 * Fills the shared 128-byte template with data frame currentSubBlock of block currentBlock and
	 * sends it. Example: block 2, sub-block 3 gives base 4096 and subOffset 256, copies
	 * rom[4352..4479] and writes 2 into byte 5.
	 */
	Runnable sendSubBlock128(int blockCount, int currBlock, byte[] rom, int subBlock) {
		totalBlocks = blockCount;
		currentBlock = currBlock;
		romData = rom;
		currentSubBlock = subBlock;
		byte cmd[] = cmdWriteBlock128;
		CommandBuilder.setTarget(0x26);
		int base = 0;
		int offset = 0;
		int subOffset = 0;
		base = (currentBlock - 1) * blockSize;
		// Sub-block 0 is treated like sub-block 1: both send the first 128 bytes with index 0.
		if (currentSubBlock > 0) {
			subOffset = (currentSubBlock - 1) * 128;
			offset = currentSubBlock - 1;
		}
		// The index is cut to one byte; with maxSubBlocks at 32 it stays within 0..31.
		cmd[5] = (byte) offset;
		// The last byte read is base + subOffset + 127, which stays inside the data part while
		// currentBlock is 1..totalBlocks.
		for (int i = 0; i < 128; i++)
			cmd[i + 6] = rom[base + subOffset + i];
		cmd[cmd.length - 1] = 0;
		int checksum = 0;
		for (int i = 0; i < cmd.length - 1; i++)
			checksum += cmd[i];
		cmd[cmd.length - 1] = (byte) (~checksum + 1);
		MainActivity.responseReady = false;
		pendingFrame = cmd;
		sendFrame(pendingFrame);
	    // The reply wait runs on a new thread, so this call returns at once.
	    new Thread(new DataFrameReplyTask(this)).start();
		return null;
	}

	/**
	 * Same as sendSubBlock128 with 32-byte chunks: block 1, sub-block 5 copies rom[128..159] and
	 * writes 4 into byte 5.
	 */
	Runnable sendSubBlock32(int blockCount, int currBlock, byte[] rom, int subBlock) {
		totalBlocks = blockCount;
		currentBlock = currBlock;
		romData = rom;
		currentSubBlock = subBlock;
		byte cmd[] = cmdWriteBlock32;
		int base = 0;
		int offset = 0;
		int subOffset = 0;
		base = (currentBlock - 1) * blockSize;
		if (currentSubBlock > 0) {
			subOffset = (currentSubBlock - 1) * 32;
			offset = currentSubBlock - 1;
		}
		cmd[5] = (byte) offset;
		for (int i = 0; i < 32; i++)
			cmd[i + 6] = rom[base + subOffset + i];
		cmd[cmd.length - 1] = 0;
		int checksum = 0;
		for (int i = 0; i < cmd.length - 1; i++)
			checksum += cmd[i];
		cmd[cmd.length - 1] = (byte) (~checksum + 1);
		MainActivity.responseReady = false;
		pendingFrame = cmd;
		sendFrame(pendingFrame);
	    new Thread(new DataFrameReplyTask(this)).start();
		return null;
	}

	/**
	 * Sends the address frame that opens a block. The base is the little-endian 32-bit value in
	 * the image's last four bytes plus addressBias, moved by (currentBlock-1)*blockSize. Example:
	 * trailer 00 10 00 00 gives 0x1000, plus 0x80000000 is 0x80001000, and block 3 adds 0x2000 for
	 * 0x80003000, sent low byte first as 00 30 00 80.
	 */
	Runnable sendBlock(int blockCount, int currBlock, byte[] rom) {
		totalBlocks = blockCount;
		currentBlock = currBlock;
		romData = rom;
		byte cmd[] = cmdWriteConfig;
		CommandBuilder.setTarget(0x26);
		int lastByte = rom.length - 4;
		int blockBase = rom[lastByte] & 0xFF;
		blockBase += (rom[lastByte + 1] & 0xFF) * 256;
		blockBase += (rom[lastByte + 2] & 0xFF) * 65536;
		blockBase += (rom[lastByte + 3] & 0xFF) * 16777216;
		blockBase += addressBias;
		// Block 0 and block 1 get the same address.
		if (currentBlock > 0)
			blockBase += (currentBlock - 1) * blockSize;
		// Byte 0 is rewritten as the frame length, 10.
		cmd[0] = (byte) cmd.length;
		cmd[5] = (byte) (blockBase & 0xFF);
		cmd[6] = (byte) (blockBase >> 8 & 0xFF);
		cmd[7] = (byte) (blockBase >> 16 & 0xFF);
		cmd[8] = (byte) (blockBase >> 24 & 0xFF);
		cmd[cmd.length - 1] = 0;
		int checksum = 0;
		for (int i = 0; i < cmd.length - 1; i++)
			checksum += cmd[i];
		cmd[cmd.length - 1] = (byte) (~checksum + 1);
		MainActivity.responseReady = false;
		pendingFrame = cmd;
		sendFrame(pendingFrame);
	    new Thread(new FrameExchangeTask(this)).start();
		return null;
	}

	/**
	 * The block count leaves out the 7-byte trailer: a 12295-byte image gives (12295-7)/4096 = 3
	 * blocks, which is also the bar's maximum. source 0 only changes the message to say the image
	 * came from a file.
	 */
	void beginFirmwareUpload(int romSize, byte[] romBytes, int source) {
		int blockCount = (romSize - 7) / blockSize;
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 104);
		sendBroadcast(intent);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Загрузка прошивки\nНе отключайте питание МК, не разрывайте ВТ соединение до окончания загрузки!");
		if (source == 0)
			progressDialog.setMessage("Загрузка прошивки из файла\nНе отключайте питание МК, не разрывайте ВТ соединение до окончания загрузки!");
		progressDialog.setMax(blockCount);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		startFlash(blockCount, 0, romBytes);
	}

	/**
	 * Closing sequence after the last block: it sends an init frame and waits for responseReady,
	 * then sends a verify frame and waits again, and finally sends the boot command. Each wait
	 * polls every 50 ms for at most 50 tries, about 2.5 s, on the calling thread. sendBootCommand
	 * runs whether the replies came or not; only an interrupt during a wait returns without it.
	 */
	Runnable runHandshake() {
		byte handshakeInitCmd[] = new byte[14];
		handshakeInitCmd[0] = (byte) handshakeInitCmd.length;
		handshakeInitCmd[1] = (byte) 0xFC;
		handshakeInitCmd[2] = 0x01;
		handshakeInitCmd[4] = 0x04;
		handshakeInitCmd[7] = 0x04;
		handshakeInitCmd[9] = (byte) 0xAA;
		handshakeInitCmd[10] = (byte) 0xFF;
		handshakeInitCmd[11] = (byte) 0x55;
		byte handshakeVerifyCmd[] = new byte[10];
		handshakeVerifyCmd[0] = (byte) handshakeVerifyCmd.length;
		handshakeVerifyCmd[1] = (byte) 0xFC;
		handshakeVerifyCmd[2] = 0x01;
		handshakeVerifyCmd[4] = 0x07;
		handshakeVerifyCmd[5] = (byte) 0xF8;
		handshakeVerifyCmd[6] = (byte) 0x0F;
		handshakeVerifyCmd[7] = 0x04;
		// Same checksum rule as startGeneralReset.
		handshakeInitCmd[handshakeInitCmd.length - 1] = 0;
		int checksum = 0;
		for (int i = 0; i < handshakeInitCmd.length - 1; i++) {
			checksum += handshakeInitCmd[i];
		}
		handshakeInitCmd[handshakeInitCmd.length - 1] = (byte) (~checksum + 1);
		MainActivity.responseReady = false;
		sendFrame(handshakeInitCmd);
		int count = 0;
		do {
			count++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
		} while (!MainActivity.responseReady && count < 50);
		// responseReady is cleared before the next frame, so the second wait sees only a new
		// reply.
		if (MainActivity.responseReady) {
			MainActivity.responseReady = false;
			handshakeVerifyCmd[handshakeVerifyCmd.length - 1] = 0;
			checksum = 0;
			for (int i = 0; i < handshakeVerifyCmd.length - 1; i++) {
				checksum += handshakeVerifyCmd[i];
			}
			handshakeVerifyCmd[handshakeVerifyCmd.length - 1] = (byte) (~checksum + 1);
			MainActivity.responseReady = false;
			sendFrame(handshakeVerifyCmd);
			count = 0;
			do {
				count++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			} while (!MainActivity.responseReady && count < 50);
			if (MainActivity.responseReady) {
				MainActivity.responseReady = false;
				uiHandler.post(sendBootCommand());
			}
			else {
				uiHandler.post(sendBootCommand());
			}
		} else {
			uiHandler.post(sendBootCommand());
		}
		return null;
	}

	/**
	 * Receives the folder picked in FileChooser for request 1 and stores it under CUR_Path, so
	 * onCreate reopens it next time.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				basePath = data.getStringExtra("GetPath");
				pathView.setText(basePath + "/");
				prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putString("CUR_Path", basePath);
				prefEditor.commit();
			}
		}
	}

	/**
	 * Acquires a wake lock that keeps the screen on for the activity's lifetime, restores the last
	 * folder and applies the stored colours.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fileexplorer);
		//установим параметры экрана, чтобы не гас
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP also turns the screen on at acquire time; the lock is released
		// only in onDestroy.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
		wakeLock.acquire();
		int backgND= ColorPickerActivity.currentColor0;
		int capfND= ColorPickerActivity.currentColor2;		
		pathView = (TextView)this.findViewById(R.id.loader_editText);
		handler = new Handler();
		currentInstance = this;
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {}
		String auxPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		prefs = this.getPreferences(MODE_PRIVATE);
		// Falls back to the external storage root when no folder was saved.
		basePath = prefs.getString("CUR_Path", auxPath);
		pathView.setText(basePath + "/");
        TextView textView = (TextView) findViewById(R.id.loader_textview);
        Button btn1 = (Button) findViewById(R.id.loader_Button1);
        Button btn2 = (Button) findViewById(R.id.loader_Button2);
	    Button btn3 = (Button) findViewById(R.id.loader_Button3);
	    Button btn4 = (Button) findViewById(R.id.loader_Button4);
	    Button btn5 = (Button) findViewById(R.id.loader_Button5);
	    textView.setTextColor(0xff000000 | capfND);
	    pathView.setTextColor(0xff000000 | capfND);
		btn1.setBackgroundColor(0xff000000 | backgND);
	    btn2.setBackgroundColor(0xff000000 | backgND);
	    btn3.setBackgroundColor(0xff000000 | backgND);
	    btn4.setBackgroundColor(0xff000000 | backgND);
	    btn5.setBackgroundColor(0xff000000 | backgND);
		// Null removes the button's text transformation, so labels show as written.
		btn1.setTransformationMethod(null);
		btn2.setTransformationMethod(null);
		btn3.setTransformationMethod(null);
		btn4.setTransformationMethod(null);
		btn5.setTransformationMethod(null);
	}


	/**
	 * Dialog ids used by this activity are 100 for restore, 101 for general reset and 102 for boot
	 * file; building them is left to DialogFactory.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialog(id, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with acquire in onCreate, so the lock is held from onCreate until here.
		wakeLock.release();
		currentInstance = null;
	}

	public void bootfile(View v) {
		showDialog(102);
	}
	public void getfile(View v) {
		// Opens FileChooser at the current folder; the answer comes back through onActivityResult
		// with request 1.
		Intent intent = new Intent(this, FileChooser.class);
		intent.putExtra("GetPath",basePath);
		startActivityForResult(intent, 1);
	}	
	public void restore_eeprom(View v) {
		showDialog(100);
	}

	/**
	 * Writes each of the 21 preference files to its own .sav file in basePath, then starts
	 * SaveSettingsTask on a new thread behind a 128-step bar. The device part starts even if the
	 * program files failed.
	 */
	public void save_eeprom(View v) {
		// Every save is attempted; ok only records whether all of them succeeded.
		boolean ok = saveSettings(new File(basePath + "/" + "mult_settings_up01.sav"), "Warn_intervals");
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up02.sav"), "multiscreens") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up03.sav"), "Warn_sound") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up04.sav"), "Gauge_multiscreen") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up05.sav"), "Params_multiscreen") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up06.sav"), "Graf_multiscreen") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up07.sav"), "Enable_sound") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up08.sav"), "Park_sound") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up09.sav"), "TO_date") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up10.sav"), "OSAGO_date") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up11.sav"), "Setting_color") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up12.sav"), "List_All_f0") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up13.sav"), "List_All_f1") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up14.sav"), "List_All_f2") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up15.sav"), "List_All_f3") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up16.sav"), "List_All_f4") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up17.sav"), "List_All_f20") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up18.sav"), "List_All_f21") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up19.sav"), "List_All_f22") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up20.sav"), "List_All_f23") ? ok : false;
		ok = saveSettings(new File(basePath + "/" + "mult_settings_up21.sav"), "List_All_f24") ? ok : false;
		if (ok == false) {
			showToast("Выберите другой каталог, доступный для записи");
		} else {
			showToast("Настройки программы сохранены");
		}
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 104);
		sendBroadcast(intent);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Сохранение настроек МК");
		progressDialog.setMax(128);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new SaveSettingsTask(this)).start();
	}

	public void global_reset(View v) {
		showDialog(101);
	}

	/**
	 * Loads the image for romVariant from basePath; a read error or a bad size falls back to the
	 * copy bundled in assets.
	 */
	public void loadRomFile(int i) {
		boolean success = true;
		int romSize = 0;
		String fileName = "PCCarsCut.rom";
		if (romVariant != 0) {
			fileName = "PC881.rom";
		}
		byte[] romBytes = new byte[romSize];
		try {
			File file = new File(basePath + "/" + fileName);
			FileInputStream fstream = new FileInputStream(file);
			DataInputStream in = new DataInputStream(fstream);
			romSize = (int) file.length();
			romBytes = new byte[romSize];
			in.readFully(romBytes);
			in.close();
			
		} catch (IOException e) {
			success = false;
			System.out.println("Error io");
		}
		if (!success) {
			loadRomFromAssets();
			return;
		}
		// A valid length is 7 plus a positive multiple of 4096: 4103 passes as one block, while
		// 4102 and 4107 fall back.
		if (romSize <= 7 || (romSize - 7) % blockSize != 0) {
			loadRomFromAssets();
			return;
		}
		beginFirmwareUpload(romSize, romBytes, 0);
	}

	/**
	 * Uses the same image name and size rule as loadRomFile but reads from assets, showing a toast
	 * instead of falling back on failure. It passes source 1, so the bar shows the generic
	 * message.
	 */
	void loadRomFromAssets() {
		boolean success = true;
		byte[] romBytes = null;
		String fileName = "PCCarsCut.rom";
		if (romVariant != 0) {
			fileName = "PC881.rom";
		}
		int romSize = 0;
		try {
			InputStream stream = getAssets().open(fileName);
			// available() is taken as the asset length, and a single read call fills the array.
			romSize = stream.available();
			romBytes = new byte[romSize];
			stream.read(romBytes);
			stream.close();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}
		if (!success) {
			showToast("Ошибка чтения из ресурсов");
			return;
		}
		if (romSize <= 7 || (romSize - 7) % blockSize != 0) {
			showToast("Неверный файл в ресурсах");
			return;
		}
		beginFirmwareUpload(romSize, romBytes, 1);
	}

}
