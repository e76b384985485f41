/*
 * Builds the Dialog for a showDialog id for every screen. createDialog switches on the id and
 * returns a wait spinner, a single-choice list, an input dialog with zero to two fields, or a
 * confirm dialog, and null for an unknown id. What OK does is chosen by instanceof on the owning
 * activity, so one id can act differently on different screens. Input dialogs also publish their
 * fields into static EditText references, here and in InputDialog and DialogInputs, which always
 * point at the most recently bound dialog.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.eldanix.bootloader.FileexplorerActivity;

/**
 * Builds the dialogs of every screen by id. Screens fill in their text in onPrepareDialog: the
 * message, ad_text1 (title line) and ad_text2 (subject line), and for input dialogs the fields
 * held in the static EditText references below. One plain switch: add a case per id.
 */
public class DialogFactory {
	/** First and second input of the last built or prepared input dialog, under every name the screens use. */
	public static EditText firstInput;
	public static EditText secondInput;
	public static EditText inputField;
	public static EditText inputField1;
	public static EditText inputField2;

	public static Dialog create(int id, Activity activity) {
		return createDialog(id, activity);
	}

	public static Dialog createDialog(int id, final Activity activity) {
		// Ids that share a case get identical dialogs and differ only in what the screen fills in
		// later. Example: 1 and 4 both show the "Чтение данных" spinner.
		switch (id) {
		case 0:
		case 10:
			return listDialog(activity);
		case 1:
		case 4:
			return waitDialog(activity, "Чтение данных");
		case 2:
			return inputDialog(activity, "Введите значение", 1);
		case 3:
		case 31:
			return inputDialog(activity, "Выполнить", 0);
		case 5:
			return waitDialog(activity, "Нет ответа");
		case 6:
			return waitDialog(activity, "Повторите запрос");
		case 15:
			return waitDialog(activity, "Сброс настроек");
		// setOnShowListener keeps a single listener, so this one replaces the one inputDialog set.
		// OK posts resetTask to the uiHandler of SettingListActivity_Serv.instance, so that screen
		// must be live when OK is pressed. Cancel keeps the button's built-in dismiss.
		case 32: {
			// SettingListActivity_Serv: OK starts the factory reset
			final AlertDialog dialog = inputDialog(activity, "Выполнить", 0);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface d) {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							SettingListActivity_Serv.instance.uiHandler.post(SettingListActivity_Serv.instance.resetTask);
						}
					});
				}
			});
			return dialog;
		}
		case 33:
		case 36:
		case 136:
			// versions (Serv, Journal_setting_A1), firmware and service info: text set in onPrepareDialog
			return inputDialog(activity, "Информация", 0);
		case 38:
			return inputDialog(activity, "Введите значение", 1);
		case 37:
		case 39:
		case 42:
			return pointDialog(activity, id);
		// The fixed question replaces the title text that inputDialog put into the message. OK
		// still runs inputDialog's listener, which calls toggleSchema when the dialog belongs to a
		// Journal_setting_B8.
		case 131: {
			final AlertDialog dialog = inputDialog(activity, "Выполнить", 0);
			dialog.setMessage("Сменить схему? Режим переключения цвета будет сброшен");
			return dialog;
		}
		case 100:
		case 101:
		case 102: {
			// FileexplorerActivity: 100 restore settings, 101 general reset, 102 load firmware
			final int action = id;
			final String[] text = { "Восстановить настройки из выбранного каталога?", "Выполнить общий сброс МК?",
					"Загрузить прошивку из выбранного каталога?" };
			// text[id - 100] maps ids 100, 101 and 102 to the three questions in order. OK casts
			// the owner to FileexplorerActivity, so showing these ids on another screen throws
			// ClassCastException. The builder's buttons close the dialog by themselves.
			return new AlertDialog.Builder(activity)
					.setTitle("Выполнить")
					.setMessage(text[id - 100])
					.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							FileexplorerActivity loader = (FileexplorerActivity) activity;
							// 101 passes 1 to onGeneralResetResult, and 102 passes 0 to
							// loadRomFile.
							if (action == 100) loader.restoreSettings();
							else if (action == 101) loader.onGeneralResetResult(1);
							else loader.loadRomFile(0);
						}
					})
					.setNegativeButton("Отмена", null)
					.create();
		}
		default:
			// An unknown id yields null, so Activity.showDialog shows nothing.
			return null;
		}
	}

	static ProgressDialog waitDialog(Activity activity, String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		// Indeterminate, so no progress values are needed; the screen dismisses it.
		dialog.setIndeterminate(true);
		return dialog;
	}

	/** Single-choice list; screens put their own adapter into it. The tapped row is the value. */
	static AlertDialog listDialog(final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle("Выбор значения")
				.setSingleChoiceItems(new CharSequence[] { "" }, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog closes first. P3 gets the row index as a parameter choice and
						// B0 gets it as an entered value; on other screens a tap only closes the
						// list.
						if (activity instanceof SettingListActivity_P3) {
							((SettingListActivity_P3) activity).onParamChosen(which);
						} else if (activity instanceof SettingListActivity_B0) {
							((SettingListActivity_B0) activity).valueEntered(which);
						}
					}
				})
				.setNegativeButton("Отмена", null)
				.create();
	}

	/**
	 * Message dialog on the view with ad_text1/ad_text2 and 0, 1 or 2 input fields. OK hands the
	 * first field's number ("" = 0) to the screen.
	 */
	static AlertDialog inputDialog(final Activity activity, String title, int inputs) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_input, null);
		EditText first = (EditText) view.findViewById(R.id.ad_edit_text);
		EditText second = (EditText) view.findViewById(R.id.ad_edit_text2);
		// GONE rather than INVISIBLE, so unused fields take no space. bind relies on this
		// visibility to skip hidden fields.
		first.setVisibility(inputs > 0 ? View.VISIBLE : View.GONE);
		second.setVisibility(inputs > 1 ? View.VISIBLE : View.GONE);
		// Both buttons get null listeners here, because their real handlers are installed in
		// onShow.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(title)
				.setView(view)
				.setPositiveButton("ОК", null)
				.setNegativeButton("Отмена", null)
				.create();
		// Content installed now, so onPrepareDialog finds ad_text1/ad_text2 even where showDialog
		// prepares before creating (the dialog is then created only once).
		if (Build.VERSION.SDK_INT >= 21) {
			dialog.create();
		}
		// With no inputs, the static references keep pointing at an earlier dialog's fields.
		if (inputs > 0) {
			bind(dialog, view);
		}
		// Button listeners are set on show so that OK can keep the dialog open.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface d) {
				View.OnClickListener ok;
				// On SettingListActivity_B0_tank, ValueDialogConfirmListener handles OK instead of
				// the parse below.
				if (activity instanceof SettingListActivity_B0_tank) {
					ok = new ValueDialogConfirmListener(dialog, activity);
				} else {
					ok = new View.OnClickListener() {
						public void onClick(View v) {
							// An empty or hidden field counts as 0, and text that is not a number
							// returns early with the dialog still open. Example: "12.5" gives
							// 12.5f, "abc" does nothing.
							String s = ((EditText) dialog.getWindow().findViewById(R.id.ad_edit_text)).getText().toString();
							if (s.length() == 0) s = "0";
							float val;
							try { val = Float.parseFloat(s); } catch (NumberFormatException e) { return; }
							dialog.dismiss();
							// B8 ignores the number and only toggles, while B0 receives it as a
							// float.
							if (activity instanceof Journal_setting_B8) {
								((Journal_setting_B8) activity).toggleSchema();
							} else if (activity instanceof SettingListActivity_B0) {
								((SettingListActivity_B0) activity).valueEntered(val);
							}
						}
					};
				}
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ok);
				// Replacing a button's click handler also drops its built-in dismiss, so Cancel
				// gets DialogDismissListener.
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog));
			}
		});
		return dialog;
	}

	/**
	 * Point dialogs of the tank screens: OK hands litres and units (37, 39), or the angle and the
	 * value just read (42), to the screen.
	 */
	static AlertDialog pointDialog(final Activity activity, final int id) {
		// Id 42 has one field, 37 and 39 have two. This onShow listener replaces inputDialog's, so
		// ValueDialogConfirmListener is never used for these ids.
		final AlertDialog dialog = inputDialog(activity, "Введите значение", id == 42 ? 1 : 2);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface d) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SettingListActivity_B0_tank screen = (SettingListActivity_B0_tank) activity;
						float first, second;
						// A field that does not parse keeps the dialog open. For 42 the second
						// value is the screen's alertValue, not a field.
						try {
							first = number(dialog, R.id.ad_edit_text);
							second = id == 42 ? screen.alertValue : number(dialog, R.id.ad_edit_text2);
						} catch (NumberFormatException e) {
							return;
						}
						dialog.dismiss();
						// 39 records a sample at screen.numberPosition, while 37 and 42 both go to
						// onRangeChanged. The owner must be a SettingListActivity_B0_tank, or the
						// cast throws.
						if (id == 39) {
							screen.onSampleReceived(screen.numberPosition, first, second);
						} else {
							screen.onRangeChanged(first, second);
						}
					}
				});
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog));
			}
		});
		return dialog;
	}

	/** The number in a dialog's field; an empty field is 0. */
	static float number(Dialog dialog, int field) {
		String s = ((EditText) dialog.getWindow().findViewById(field)).getText().toString();
		// Throws NumberFormatException on text that is not a number, and callers catch it to keep
		// the dialog open. Example: "" gives 0, and "3,5" throws.
		return s.length() == 0 ? 0 : Float.parseFloat(s);
	}

	/** Points every input name at the fields of this dialog, whose view holds ad_edit_text. */
	static void bind(Dialog dialog, View view) {
		EditText first = (EditText) view.findViewById(R.id.ad_edit_text);
		// Returns without touching the references when the first field is missing or hidden, so
		// zero-input dialogs never overwrite them.
		if (first == null || first.getVisibility() != View.VISIBLE) {
			return;
		}
		EditText second = (EditText) view.findViewById(R.id.ad_edit_text2);
		// Every alias gets the same EditText, so each screen can read the name it uses. In a
		// one-input dialog the second references still get the hidden second field.
		firstInput = inputField = inputField1 = first;
		InputDialog.inputField = InputDialog.valueField = first;
		InputDialog.editText = InputDialog.valueEdit = InputDialog.valueView = first;
		DialogInputs.firstInput = first;
		secondInput = inputField2 = DialogInputs.secondInput = second;
	}
}
