/*
 * Edits a table of up to seven calibration points for a tank setting, each a litres value paired
 * with a units value, plus a point count, all shown as list rows. loadItems reads the count and
 * the point pairs from page 0 of MainActivity.historyBuffers, taking each pair value as two bytes
 * (low, then high). It builds one header row plus one row per point. Tapping a row opens dialog 38
 * for the count or dialog 39 for a point. Values passed to the setPointCount and onSampleReceived
 * hooks go into the static pointCount and samples, and the rows and adapter are then rebuilt.
 * sendPoints checks that the points are monotonic and packs the count with all seven pairs into
 * one long packet; the static state is shared by every instance, and loadItems resets it on each
 * load.
 */
package com.eldanix.boat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class SettingListActivity_B4_tank7_1
  extends SettingListActivity_B0_tank
{
  private static String[] pointLabels = { "Кол-во точек ", "1 точка ", "2 точка ", "3 точка ", "4 точка ", "5 точка ", "6 точка ", "7 точка " };
  /**
   * Dialog for each row: 38 edits the count in row 0 and 39 edits a point; onItemSelected and
   * onPrepareDialog index this table by numberPosition.
   */
  static final int[] dialogIds = { 38, 39, 39, 39, 39, 39, 39, 39 };
  /**
   * Every entry is non-zero, so with this table onStepChanged always sends command 24 and never
   * takes its dialog branch.
   */
  private static final int[] commandIds = { 24, 24, 24, 24, 24, 24, 24, 24 };
  /**
   * Target, mode, address and size passed to PacketBuilder.buildLongPacket; every row holds the
   * same values, so the packet does not depend on the selected row.
   */
  private static final int[] packetTargets = { 10, 10, 10, 10, 10, 10, 10, 10 };
  private static final int[] packetModes = { 16, 16, 16, 16, 16, 16, 16, 16 };
  private static final int[] packetAddresses = { 832, 832, 832, 832, 832, 832, 832, 832 };
  private static final int[] packetSizes = { 29, 29, 29, 29, 29, 29, 29, 29 };
  // 1 - one-byte value, 2 - two-byte value
  static final int[] valueSizes = { 1, 2, 2, 2, 2, 2, 2, 2 };
  /**
   * All zero, so every read in this class uses page 0 of historyBuffers and only the offsets
   * differ per row.
   */
  private static final int[] firstPages = new int[8];
  private static final int[] secondPages = new int[8];
  /**
   * Offset of each row's units low byte, with the high byte at offset+1; row 0's 155 holds the
   * single-byte point count.
   */
  static final int[] firstOffsets = { 155, 15, 17, 19, 21, 23, 25, 27 };
  /**
   * Offset of each row's litres low byte; for example, point 3 reads litres from 89-90 and units
   * from 19-20.
   */
  static final int[] secondOffsets = { 155, 85, 87, 89, 91, 93, 95, 97 };
  /**
   * Number of points in use, 0 to 7; the list always has pointCount + 1 rows.
   */
  public static int pointCount = 0;
  // [0] - litres, [1] - units of each of the 7 points
  public static int[][] samples = new int[2][7];
  /**
   * Set from the "ECU_bak" intent extra in onCreate, defaulting to 0.
   */
  public static int bakIndex = 0;
  Runnable updateRunnable = new PointValueLoader(this);
  
  @Override
  protected void valueEntered(float value)
  {
    super.valueEntered(value);
    // The float is truncated toward zero, so 3.9 gives a count of 3.
    int count = (int)value;
    int[] litresValues = new int[8];
    int[] unitsValues = new int[8];
    // Only rows currently in items are read, and the rest stay 0, so with items.length 3 points 3
    // to 7 go out as zero. Each value is the low byte plus the high byte times 256, so bytes 16
    // and 2 give 528.
    for (int i = 0; i < items.length; i++)
    {
      unitsValues[i] = (MainActivity.historyBuffers[firstPages[i]][firstOffsets[i]] + MainActivity.historyBuffers[firstPages[i]][(firstOffsets[i] + 1)] * 256);
      litresValues[i] = (MainActivity.historyBuffers[secondPages[i]][secondOffsets[i]] + MainActivity.historyBuffers[secondPages[i]][(secondOffsets[i] + 1)] * 256);
    }
    int litres1;
    int units1;
    int litres2;
    int units2;
    int litres3;
    int units3;
    int litres4;
    int units4;
    int litres5;
    int units5;
    int litres6;
    int units6;
    int litres7;
    int units7;
    if (this.numberPosition == 0)
    {
      litres1 = litresValues[1];
      units1 = unitsValues[1];
      litres2 = litresValues[2];
      units2 = unitsValues[2];
      litres3 = litresValues[3];
      units3 = unitsValues[3];
      litres4 = litresValues[4];
      units4 = unitsValues[4];
      litres5 = litresValues[5];
      units5 = unitsValues[5];
      litres6 = litresValues[6];
      units6 = unitsValues[6];
      litres7 = litresValues[7];
      units7 = unitsValues[7];
    }
    else
    {
      litres1 = litresValues[1];
      units1 = unitsValues[1];
      litres2 = litresValues[2];
      units2 = unitsValues[2];
      litres3 = litresValues[3];
      units3 = unitsValues[3];
      litres4 = litresValues[4];
      units4 = unitsValues[4];
      litres5 = litresValues[5];
      units5 = unitsValues[5];
      litres6 = litresValues[6];
      units6 = unitsValues[6];
      litres7 = litresValues[7];
      units7 = unitsValues[7];
    }
    // The packet always carries the count and seven litres/units pairs, whatever the count.
    sendBroadcastResult(PacketBuilder.buildLongPacket(packetTargets[this.numberPosition], packetModes[this.numberPosition], packetSizes[this.numberPosition], packetAddresses[this.numberPosition], count, litres1, units1, litres2, units2, litres3, units3, litres4, units4, litres5, units5, litres6, units6, litres7, units7));
    startWorkerThread();
    // index is not a parameter here; it is set to the row's page, which is 0 for every row.
    index = firstPages[this.numberPosition];
  }
  
  @Override
  protected void onSampleReceived(int index, float litres, float units)
  {
    super.onSampleReceived(index, litres, units);
    // Calls the base setPointCount directly, so this class's 0-7 check and rebuild do not run
    // here; the rows are rebuilt below instead.
    super.setPointCount(litres);
    // Requires numberPosition 1 to 7, since point N is stored in column N-1; step 0 would index -1
    // and throw.
    samples[0][(this.numberPosition - 1)] = ((int)litres);
    samples[1][(this.numberPosition - 1)] = ((int)units);
    // items is replaced with a new array, so rebuildAdapter() builds a new adapter before notifying.
    items = new String[pointCount + 1];
    for (int i = 0; i < pointCount + 1; i++) {
      if (i == 0)
      {
        items[i] = (pointLabels[i] + ": " + blankLine + pointCount);
      }
      else
      {
        String str1 = "---";
        String str2 = "---";
        // Litres above 2040 and units above 32000 show as "---", so litres 2100 displays "---".
        if (samples[0][(i - 1)] <= 2040) {
          str1 = "" + samples[0][(i - 1)];
        }
        if (samples[1][(i - 1)] <= 32000) {
          str2 = "" + samples[1][(i - 1)];
        }
        items[i] = (pointLabels[i] + ": " + str1 + " л" + blankLine + str2);
      }
    }
    rebuildAdapter();
    settings.notifyDataSetChanged();
  }
  
  @Override
  protected void loadItems()
  {
    // The count is the single byte at offset 155; a value above 7 is treated as no points, so 9
    // leaves only the header row.
    int count = MainActivity.historyBuffers[firstPages[0]][firstOffsets[0]];
    if (count > 7) {
      count = 0;
    }
    pointCount = count;
    items = new String[count + 1];
    // Clears all seven pairs so that points beyond the count from an earlier load do not stay in
    // the static arrays.
    for (int i = 0; i < 7; i++)
    {
      samples[0][i] = 0;
      samples[1][i] = 0;
    }
    for (int i = 0; i < count + 1; i++)
    {
      // Row 0 is one byte and goes into alertValue; updateItem(0) shows pointCount. Point rows
      // are two bytes.
      if (valueSizes[i] == 1)
      {
        alertValue = MainActivity.historyBuffers[firstPages[i]][firstOffsets[i]];
        phase = MainActivity.historyBuffers[secondPages[i]][secondOffsets[i]];
      }
      else if (valueSizes[i] == 2)
      {
        // Units go from the first offset into phase and litres from the second into alertValue;
        // updateItem formats these same fields, so it must run after they are set for this row.
        phase = MainActivity.historyBuffers[firstPages[i]][firstOffsets[i]] + MainActivity.historyBuffers[firstPages[i]][(firstOffsets[i] + 1)] * 256;
        alertValue = MainActivity.historyBuffers[secondPages[i]][secondOffsets[i]] + MainActivity.historyBuffers[secondPages[i]][(secondOffsets[i] + 1)] * 256;
        samples[0][(i - 1)] = alertValue;
        samples[1][(i - 1)] = phase;
      }
      updateItem(i);
    }
  }
  
  @Override
  protected void setPointCount(float value)
  {
    super.setPointCount(value);
    int count = (int)value;
    // Counts outside 0-7, such as 8 or -1, leave pointCount and the rows unchanged, although the
    // base hook has already run.
    if ((count <= 7) && (count >= 0))
    {
      pointCount = count;
      // Samples beyond a lowered count are kept, so raising the count again shows the earlier
      // values.
      items = new String[pointCount + 1];
      for (int i = 0; i < pointCount + 1; i++)
      {
        if (i == 0)
        {
          items[i] = (pointLabels[i] + ": " + blankLine + pointCount);
        }
        else
        {
          String str1 = "---";
          String str2 = "---";
          if (samples[0][(i - 1)] <= 2040) {
            str1 = "" + samples[0][(i - 1)];
          }
          if (samples[1][(i - 1)] <= 32000) {
            str2 = "" + samples[1][(i - 1)];
          }
          items[i] = (pointLabels[i] + ": " + str1 + " л" + blankLine + str2);
        }
      }
      rebuildAdapter();
      settings.notifyDataSetChanged();
    }
  }
  
  @Override
  protected void rebuildAdapter()
  {
    settings = new PointListAdapter(this, items);
    setListAdapter(settings);
  }
  
  @Override
  protected void onStepChanged(int step)
  {
    super.onStepChanged(step);
    // numberPosition selects the row whose tables and samples the later hooks use.
    this.numberPosition = step;
    if (commandIds[this.numberPosition] != 0)
    {
      sendBroadcastResult(CommandBuilder.build(commandIds[this.numberPosition]));
      startWorker();
    }
    else
    {
      showDialog(dialogIds[this.numberPosition]);
    }
  }
  
  protected void startWorker()
  {
    // Each call starts a new thread that runs a PointReplyWaiter bound to this activity.
    new Thread(new PointReplyWaiter(this)).start();
  }
  
  @Override
  protected void onItemSelected(int step)
  {
    // Calls the base onStepChanged rather than this override, so selecting a row only opens its
    // dialog and sends no command.
    super.onStepChanged(step);
    this.numberPosition = step;
    showDialog(dialogIds[this.numberPosition]);
  }
  
  // Checks that the points are monotonic and sends them
  void sendPoints()
  {
    // A single point with both values 0 is rejected as unset; with pointCount 0 no check runs and
    // the packet is still sent.
    if ((pointCount == 1) && (samples[0][0] == 0) && (samples[1][0] == 0))
    {
      showCustomToast("Значения точки не заданы");
    }
    else
    {
      if (pointCount > 1)
      {
        int i;
        // Advances while litres strictly increase, and reaching pointCount-1 means every pair
        // passed; litres 10, 20, 20 stop at i=1 and are rejected.
        for (i = 0; (i < pointCount - 1) && (samples[0][i] < samples[0][(i + 1)]); i++) {}
        if (i != pointCount - 1)
        {
          showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны увеличиваться");
          return;
        }
        int j;
        // Units may run either way: a strictly rising run passes here, otherwise the falling check
        // below must pass. Units 500, 400, 300 pass, while 500, 500 fails both checks.
        for (j = 0; (j < pointCount - 1) && (samples[1][j] < samples[1][(j + 1)]); j++) {}
        if (j != pointCount - 1)
        {
          int k;
          for (k = 0; (k < pointCount - 1) && (samples[1][k] > samples[1][(k + 1)]); k++) {}
          if (k != pointCount - 1)
          {
            showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nУЕ должны увеличиваться или уменьшаться");
            return;
          }
        }
      }
      // Sends all seven stored pairs, including those past pointCount; slots cleared by loadItems
      // go out as 0.
      sendBroadcastResult(PacketBuilder.buildLongPacket(packetTargets[this.numberPosition], packetModes[this.numberPosition], packetSizes[this.numberPosition], packetAddresses[this.numberPosition], pointCount, samples[0][0], samples[1][0], samples[0][1], samples[1][1], samples[0][2], samples[1][2], samples[0][3], samples[1][3], samples[0][4], samples[1][4], samples[0][5], samples[1][5], samples[0][6], samples[1][6]));
      index = firstPages[this.numberPosition];
      startWorkerThread();
    }
  }
  
  void updateItem(int index)
  {
    // The header row shows pointCount. Point rows read alertValue as litres and phase as units, so
    // callers must load those fields for the row first.
    if (index == 0)
    {
      items[index] = (pointLabels[index] + ": " + blankLine + pointCount);
    }
    else
    {
      String str1 = alertValue <= 2040 ? "" + alertValue : "---";
      String str2 = phase <= 32000 ? "" + phase : "---";
      items[index] = (pointLabels[index] + ": " + str1 + " л" + blankLine + str2);
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {}
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.setting_custom_list_b7_tank);
    Button button1 = (Button)findViewById(R.id.button1);
    Button button2 = (Button)findViewById(R.id.button2);
    int color = ColorPickerActivity.currentColor0;
    // ORing with 0xff000000 forces full opacity, so a stored colour with zero alpha still shows.
    button1.setBackgroundColor(0xff000000 | color);
    button2.setBackgroundColor(color | 0xff000000);
    button1.setOnClickListener(new FirstButtonListener(this));
    button2.setOnClickListener(new SecondButtonListener(this));
    // Clearing the transformation method shows the button labels exactly as set, without any case
    // change from the theme.
    button1.setTransformationMethod(null);
    button2.setTransformationMethod(null);
    // The rows must exist before the adapter is built from items.
    loadItems();
    settings = new PointListAdapter(this, items);
    setListAdapter(settings);
    bakIndex = getIntent().getIntExtra("ECU_bak", 0);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  protected void onListItemClick(ListView listView, View view, int position, long id)
  {
    onItemSelected(position);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    super.onPrepareDialog(id, dialog);
    if (id == 37)
    {
      dialog.setTitle("Введите значение");
      // Applies the same 2040 and 32000 display limits to phase and alertValue.
      String str1 = phase <= 2040 ? "" + phase : "---";
      String str2 = alertValue <= 32000 ? "" + alertValue : "---";
      String text = pointLabels[this.numberPosition] + ": " + str1 + " л" + "  -  " + str2 + " уе";
      ((TextView)dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение точки");
      ((TextView)dialog.getWindow().findViewById(R.id.ad_text2)).setText(text);
    }
    if (id == 38)
    {
      dialog.setTitle("Введите значение");
      String text = pointLabels[0] + ": " + pointCount;
      // Prefills the shared input with the current count and puts the cursor at its end, so each
      // showing starts from the current value.
      DialogFactory.firstInput.setText("" + pointCount);
      int length = DialogFactory.firstInput.getText().length();
      DialogFactory.firstInput.setSelection(length, length);
      ((TextView)dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите количество точек");
      ((TextView)dialog.getWindow().findViewById(R.id.ad_text2)).setText(text);
    }
    // Step 0 is skipped because point data is read at numberPosition - 1.
    if ((id == 39) && (this.numberPosition != 0))
    {
      dialog.setTitle("Введите значение");
      String str1 = "---";
      String str2 = "---";
      if (samples[0][(this.numberPosition - 1)] <= 2040) {
        str1 = "" + samples[0][(this.numberPosition - 1)];
      }
      if (samples[1][(this.numberPosition - 1)] <= 32000) {
        str2 = "" + samples[1][(this.numberPosition - 1)];
      }
      String text = pointLabels[this.numberPosition] + ": " + str1 + " л" + "  -  " + str2 + " уе";
      // Out-of-range values prefill the inputs with the literal "---".
      DialogFactory.firstInput.setText("" + str1);
      DialogFactory.secondInput.setText("" + str2);
      int length = DialogFactory.firstInput.getText().length();
      DialogFactory.firstInput.setSelection(length, length);
      int length1 = DialogFactory.secondInput.getText().length();
      DialogFactory.secondInput.setSelection(length1, length1);
      ((TextView)dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение точки");
      ((TextView)dialog.getWindow().findViewById(R.id.ad_text2)).setText(text);
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
}
