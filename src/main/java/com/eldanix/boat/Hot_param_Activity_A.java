/*
 * Runs a settings screen whose rows are described by parallel tables indexed by row position,
 * saying how each row reads its value from MainActivity.packetTable and how it writes one through
 * PacketBuilder. A tap goes through selectItem, which sends a command and starts a worker thread,
 * opens a confirm, on/off or input dialog, starts a fault-code request, or flips a sound or colour
 * preference kept in SharedPreferences. A value confirmed in a dialog comes back through
 * applySetting, which scales it or picks a fixed value before building the outgoing packet. Each
 * exchange with the device clears MainActivity.responseReady, sends a command, then posts a
 * delayed message to a newly created handler. formatCode and describeValue turn raw fault values
 * into text using the static currentProtocol.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Hot_param_Activity_A extends SettingListActivity_B0
{  
	    /**
	     * Fixed base captions; updateItemLabel always rebuilds display text from these, so
	     * suffixes never pile up on repeated refreshes.
	     */
	    private static final String [] ITEM_LABELS = {" Заправка до полн.", "Заправлено л", "Теперь в баке л " , "Выход 1", "Выход 2", "Вентилятор вкл", "Вентилятор откл","Сушка свечей", "Граница Скор.", "Ошибки ЭБУ","Звуки"};
	    /**
	     * Mutable, static copy of the captions that the list adapter is built from;
	     * updateItemLabel, toggleSound and toggleColorSchema overwrite its entries in place.
	     */
	    private static String [] itemTexts={" Заправка до полн.", "Заправлено л", "Теперь в баке л " , "Выход 1", "Выход 2", "Вентилятор вкл", "Вентилятор откл","Сушка свечей", "Граница Скор.", "Ошибки ЭБУ","Звуки"};
	    
    /**
     * Dialog id per row, used by onPrepareDialog: 3 is a plain confirm, 31 is an on/off confirm
     * worded by direction, 2 is a value input; updateItemLabel only rewrites rows with id 2.
     */
    static final int [] dialogIds ={3,  2, 2, 31, 31, 3 , 3, 3, 2, 2, 2, 2};
    /**
     * A nonzero code makes selectItem send that command and start a worker thread instead of
     * opening a dialog; here that applies to rows 2, 3, 4 and 8.
     */
    private static final int[] commandCodes={0, 0, 24, 17, 17, 0, 0,0,17, 0, 0, 0};
    /**
     * How loadValues decodes a row: 1 reads one byte, 2 reads a little-endian two-byte word, 4
     * reads four bytes as float bits.
     */
    private static final int[] readTypes ={2,  2, 2,  2, 2, 1 , 1,2, 2, 2,  2, 2};
    /**
     * With fieldOffsets, fieldSizes and fieldAddresses, passed to PacketBuilder.buildPacket as its
     * first four arguments in that order; rows 3 and 4 share every field and differ only in the
     * value sent.
     */
    private static final int[] fieldTypes={6,  6, 6,  6, 6, 6 , 6,6, 10,10, 10, 10};
    private static final int[] fieldOffsets={32,  34, 33,  176, 176, 48 , 48,50, 0,0, 0, 0};
    private static final int[] fieldAddresses={0,  0, 0,  0, 0, 0 , 0, 0,1604,0, 0, 0};
    private static final int[] fieldSizes={0,  2, 2,  2, 2, 1 , 1, 2, 2, 2, 2, 2};
	/**
	 * Column in MainActivity.packetTable where loadValues starts reading; only row 8 reads from
	 * column 45, every other row reads from column 0.
	 */
	static final int[] sourceOffsets={0,  0, 0,  0, 0, 0 , 0, 0, 45, 0, 0, 0};
    /**
     * Table row read by loadValues; applySetting also copies it into selectedIndex after a normal
     * write.
     */
    private static final int[] sourceRows={1,  1, 1,  1, 1, 1 , 1, 1, 1,1,1,1};
    
    /**
     * Reset to 0 by startClearTask before each clear request.
     */
    public static int scanIndex=0;
 	/**
 	 * Chooses the branch in formatCode and the catalog in describeValue; the starting value 255
 	 * matches no listed case, so it gets the default lettered format and catalog code 255.
 	 */
 	public static int currentProtocol=255;

 	
 	public static int stateI=0;   
    public static int stateJ=0;
    public static int stateK=0;
	/**
	 * Static, so the lists outlive this activity instance; startClearTask empties both before
	 * sending the clear command.
	 */
	public static ArrayList resultsList = new ArrayList<String> ();
	public static ArrayList historyList = new ArrayList<String> ();
	
	
	 /**
	  * Set back to false by both progress starters before their handler's first tick.
	  */
	 boolean progressRunning=false;
	 
     /**
      * Each runnable holds this activity from construction; resumeTask is posted on every
      * onResume.
      */
     Runnable resumeTask = new ResumeRunnable(this);
     Runnable syncTask = new SyncRunnable(this);
     Runnable longProgressTask = new LongProgressRunnable(this);
     Runnable loadTask = new LoadRunnable(this);
     Runnable refusedTask = new RefusedRunnable(this);
     Runnable alarmTask = new AlarmRunnable(this);
     
	 /**
	  * Each start method creates a fresh handler, so these stay null until the matching request
	  * has run once.
	  */
	 Handler readHandler;
 	Handler uiHandler;
 	Handler clearHandler;
	 ProgressDialog progressDialog;
 	Handler progressHandler;
 	Handler protocolHandler;
 	
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
       // Loads values before the adapter is built, so the list shows value-bearing captions from
       // the start.
       loadValues();
       listAdapter=new SettingAdapter2(this,itemTexts);
      
       setListAdapter(listAdapter);
      
       uiHandler = new Handler();

      
   
        }
    

	   
	    /**
	     * A missing key reads as -1, which writes the default 1 and returns 1; after that, the
	     * stored value is returned as is.
	     */
	    int readSoundSetting()
    {
    	SharedPreferences preferences = getSharedPreferences("Enable_sound", MODE_PRIVATE);
		int state = preferences.getInt("Enable_item", -1);
		if (state==-1){
			resetSoundSetting();
			state=1;
		}
		
		return state;
    	
    }
    
	   @Override
	   protected void applySetting(float value)
	   {
	    	// The superclass call comes first, before value is rescaled or replaced below.
	    	super.applySetting(value);
	    	
	    	// Rows 1 and 2 send tenths: an entry of 12.37 becomes 123.7 and the int cast below
	    	// sends 123.
	    	if(selectedItem==1){value=value*10;}
	    	
	    	if(selectedItem==2){value=value*10;}
	    	// Rows 5 and 6 ignore the entered number and always send 1 or 0.
	    	if(selectedItem==5){value=1;}
	    	if(selectedItem==6){value=0;}
	    	
	    	
	    	// Row 7 writes and then starts DialogWorkerRunnable on its own thread instead of
	    	// calling onValueWritten.
	    	if(selectedItem==7){
			     sendCommand( PacketBuilder.buildPacket(  fieldTypes[selectedItem], fieldOffsets[selectedItem] , fieldSizes[selectedItem], fieldAddresses[selectedItem],(int) value));
		   
				startDialogThread();
				}
		   else
		   if(selectedItem==3){
			     // Row 3 sends 257 when direction is 0 and 256 otherwise; row 4 does the same with
			     // 514 and 512.
			     int force=-1;
			     if(direction==0){
			       force=257;  //Включить выход 1
			     	}
			     else {     // выключить выход 1
			    	 force=256;
			     }
			     sendCommand( PacketBuilder.buildPacket(  fieldTypes[selectedItem], fieldOffsets[selectedItem] , fieldSizes[selectedItem], fieldAddresses[selectedItem],	 force));
				onValueWritten();	     
			 }
		   else if(selectedItem==4){
		     int force=-1;
		     if(direction==0){
		     force=514;  //Включить выход 2
		     	}
		     else {     // выключить выход 2
		    	 force=512;
		     }
		     
		    
		     sendCommand( PacketBuilder.buildPacket(  fieldTypes[selectedItem], fieldOffsets[selectedItem] , fieldSizes[selectedItem], fieldAddresses[selectedItem],	 force));
				onValueWritten();
				
	         }
			else{ 
				// Every other row sends the truncated int of the possibly scaled value.
				sendCommand(PacketBuilder.buildPacket(fieldTypes[selectedItem], fieldOffsets[selectedItem] , fieldSizes[selectedItem], fieldAddresses[selectedItem],	    (int) value));
				onValueWritten();
				selectedIndex=sourceRows[selectedItem];
				}
	}
    

	
	    /**
	     * Returns 0 when no schema has been stored yet.
	     */
	    int readColorSchema()
	    {
	    	
	    	SharedPreferences preferences = getSharedPreferences("Setting_color", MODE_PRIVATE);
	    	int schemaId = preferences.getInt("current_schema", 0);
	    	return schemaId;
	    }
	    
	   
	    /**
	     * Ids 0 and 1 copy that schema's three colours into the ColorPickerActivity current fields
	     * and store them as color0 to color2; any other id stores only current_schema.
	     */
	    void saveColorSchema(int schemaId)
	    {
	    	SharedPreferences preferences = getSharedPreferences("Setting_color", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("current_schema", schemaId);
			
	    	if(schemaId==0){
	    		  ColorPickerActivity.currentColor0=ColorPickerActivity.schema1Color0;
	    		 ColorPickerActivity.currentColor1=ColorPickerActivity.schema1Color1;
	    		 ColorPickerActivity.currentColor2=ColorPickerActivity.schema1Color2;
				     editor.putInt("color0", ColorPickerActivity.schema1Color0);
				     editor.putInt("color1",ColorPickerActivity.schema1Color1);
				     editor.putInt("color2", ColorPickerActivity.schema1Color2);
	    	}
	    	else if(schemaId==1){
	    		 ColorPickerActivity.currentColor0=ColorPickerActivity.schema2Color0;
	    		 ColorPickerActivity.currentColor1=ColorPickerActivity.schema2Color1;
	    		 ColorPickerActivity.currentColor2=ColorPickerActivity.schema2Color2;
					
				     editor.putInt("color0", ColorPickerActivity.schema2Color0);
				     editor.putInt("color1",ColorPickerActivity.schema2Color1);
				     editor.putInt("color2", ColorPickerActivity.schema2Color2);
	    	}
	    	// commit writes synchronously, so the stored schema is readable as soon as this
	    	// returns.
	    	editor.commit();
	    	
	    }
    
	    
	    
	    /**
	     * Stores state as given; toggleSound only passes 0 or 1.
	     */
	    void saveSoundSetting( int state)
    {
    	 SharedPreferences preferences = getSharedPreferences("Enable_sound", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("Enable_item", state);
			editor.commit();
    }

	    void resetSoundSetting()
    {
    	 SharedPreferences preferences = getSharedPreferences("Enable_sound", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("Enable_item", 1);
			editor.commit();
    }
    

    /**
     * Rebuilds a caption only for rows with dialog id 2: row 8 appends the current itemValue, row
     * 10 the sound state, row 11 the colour schema, and the others only itemSuffix.
     */
    void updateItemLabel(int index) {
        if (dialogIds[index] == 2) {
            if (index == 8) {
                itemTexts[index] = new StringBuilder(String.valueOf(ITEM_LABELS[index])).append(itemSuffix).append(itemValue).toString();
			} else if (index == 10) {
				if (readSoundSetting() == 0) {
					itemTexts[10] = new StringBuilder(String.valueOf(ITEM_LABELS[10])).append(itemSuffix).append("Отключены").toString();
				} else {
					itemTexts[10] = new StringBuilder(String.valueOf(ITEM_LABELS[10])).append(itemSuffix).append("Включены").toString();
                }
            } else if (index == 11) {
                if (readColorSchema() == 0) {
                    itemTexts[11] = new StringBuilder(String.valueOf(ITEM_LABELS[11])).append(itemSuffix).append("Схема 1").toString();
				} else {
                    itemTexts[11] = new StringBuilder(String.valueOf(ITEM_LABELS[11])).append(itemSuffix).append("Схема 2").toString();
                }
            } else {
				itemTexts[index] = new StringBuilder(String.valueOf(ITEM_LABELS[index])).append(itemSuffix).toString();
			}
        }
    }

    /**
     * 1 minus the stored schema switches between 0 and 1, and the caption follows the new value
     * without reading preferences again.
     */
    void toggleColorSchema() {
        int newSchema = 1 - readColorSchema();
        saveColorSchema(newSchema);
		if (newSchema == 0) {
			itemTexts[11] = new StringBuilder(String.valueOf(ITEM_LABELS[11])).append(itemSuffix).append("Схема 1").toString();
		} else {
			itemTexts[11] = new StringBuilder(String.valueOf(ITEM_LABELS[11])).append(itemSuffix).append("Схема 2").toString();
		}
    }

    @Override
    protected void selectItem(int index) {
        // selectedItem is set after the superclass call, so applySetting and onPrepareDialog see
        // this row afterwards.
        super.selectItem(index);
        selectedItem = index;
        if (selectedItem == 0 || selectedItem == 1 || selectedItem == 2 || selectedItem == 3
                || selectedItem == 4 || selectedItem == 5 || selectedItem == 6 || selectedItem == 8) {
            // Rows 0, 1, 5 and 6 have code 0 and go straight to their dialog.
            if (commandCodes[selectedItem] != 0) {
                sendCommand(CommandBuilder.build(commandCodes[selectedItem]));
                startWorkerThread();
			} else {
				showDialog(dialogIds[selectedItem]);
			}
		} else if (selectedItem == 7) {
			showDialog(dialogIds[selectedItem]);
		} else if (selectedItem == 9) {
			startProtocolRequest();
		} else if (selectedItem == 10) {
			toggleSound();
		} else if (selectedItem == 11) {
			toggleColorSchema();
        }
    }
    
    
    
    // Formats an ECU error code according to the current protocol
    String formatCode(int value)

    {
		String result = "";

        // Example: value 0x00A51234 gives status 165 and low word 4660; 4660 + 2048 * (165 & 0xE0
        // = 160) = 332340, and FMI = 165 & 31 = 5, so the result is "SPN: 332340 FMI: 5".
        if (currentProtocol == 14)  //14
		{
            int status = value / 65536;

            int spn = 0xFFFF & value;

            spn = spn + 2048 * (status & 0b11100000);
            result = "SPN: " + Integer.toString(spn).toUpperCase() +
					" FMI: " + Integer.toString(status & 0b00011111).toUpperCase();

        }

        else if (currentProtocol == 65)   //65
		{
		
			// Whole value in upper-case hex with no padding.
			result = Integer.toHexString(value).toUpperCase();
		}
        else if (currentProtocol == 17 || currentProtocol == 51)   //17, 51
		{
            // Example: 0x00034123 gives first 0x4123 and second 3; bits 14–15 equal 1, so the
            // prefix is C, and the low 14 bits "123" pad to "C0123", giving "C0123-3".
            int first = (value & 0x0000FFFF);
            int second = ((value / 65536) & 0xFF);

            String base = "";
            int p = ((value & 0x0000C000) / 16384);
            if (p == 0) {
                base = "P";
			} else if (p == 1) {
                base = "C";
			} else if (p == 2) {
                base = "B";
			} else {
				base = "U";
			}
			// The low 14 bits are at most 3FFF, so the padding below always yields four hex digits
			// after the letter.
			String hex = Integer.toHexString(first & 0x00003FFF).toUpperCase();
            if (hex.length() == 1) {
                hex = base + "000" + hex;

			}

			else if (hex.length() == 2) {
				hex = base + "00" + hex;

			}
			else if (hex.length() == 3) {
				hex = base + "0" + hex;

			}
            else {
				hex = base + hex;

            }

			result = hex + "-" + Integer.toHexString(second).toUpperCase();

		}

        else if (currentProtocol == 31 || currentProtocol == 32 || currentProtocol == 33 || currentProtocol == 141
                || currentProtocol == 142 || currentProtocol == 151 || currentProtocol == 152 || currentProtocol == 222
                || currentProtocol == 223 || currentProtocol == 225 || currentProtocol == 228)   //case 31 case 32 case 33 case 141 case 142 case 151 case 152  case 222 case 223 || 225 || 228
		{
			// Plain decimal of the whole value.
			result = Integer.toString(value).toUpperCase();
		}


        else if (currentProtocol == 224) {      // case 224:
            // Bits 8–15 and 0–7 in decimal, e.g. 0x0A05 gives "10-5".
            int left = (value & 0x0000FF00) >> 8;
            int right = (value & 0x000000FF);
            result = Integer.toString(left).toUpperCase()
					+ "-" + Integer.toString(right).toUpperCase();
        }

        else if (currentProtocol == 82 || currentProtocol == 83 || currentProtocol == 81 || currentProtocol == 84
                || currentProtocol == 85 || currentProtocol == 86 || currentProtocol == 87
                || currentProtocol == 88 || currentProtocol == 89 || currentProtocol == 90 || currentProtocol == 91
                || currentProtocol == 92 || currentProtocol == 93 || currentProtocol == 94 || currentProtocol == 95
                || currentProtocol == 96)   //81 - 96
		{
            int first = (value & 0x0000FFFF);
            // The byte in bits 16–23 picks decimal (1) or lettered (2) output; any other byte is
            // treated as 2.
            int second = ((value & 0x00FF0000) / 65536);

            if (second < 1 || second > 2) second = 2;

            if (second == 1) {
                result = Integer.toString(first).toUpperCase();
			} else if (second == 2) {


                // Below 16384 bits 14–15 are zero, so the prefix here is always P; values of 16384
                // or more print in decimal.
                if (first < 16384) {
                    String base = "";
                    int p = ((value & 0x0000C000) / 16384);
                    if (p == 0) {
                        base = "P";
					} else if (p == 1) {
                        base = "C";
					} else if (p == 2) {
                        base = "B";
					} else {
						base = "U";
					}
					String hex = Integer.toHexString(value & 0x00003FFF).toUpperCase();
                    if (hex.length() == 1) {
                        result = base + "000" + hex;

					}

					else if (hex.length() == 2) {
						result = base + "00" + hex;

					}
					else if (hex.length() == 3) {
						result = base + "0" + hex;

					}
                    else {
						result = base + hex;

                    }


				} else {
					result = Integer.toString(first).toUpperCase();
                }
            }
		}
        else if (currentProtocol == 29) {  //case 29
			// Only the low 13 bits count, e.g. 0x2005 prints as "5".
			result = Integer.toString(value & 0x00001FFF).toUpperCase();
		}
        else if ((currentProtocol == 116 || currentProtocol == 117 || currentProtocol == 118 || currentProtocol == 139) && value < 255) {
            //case 116 117 118 139
            result = Integer.toString(value).toUpperCase();
        }

		else {    //default

                // Also reached by protocols 116, 117, 118 and 139 when value is 255 or more; bits
                // 14–15 pick the letter and the low 14 bits give four padded hex digits, so 0
                // gives "P0000".
                String base = "";
                int p = ((value & 0x0000C000) / 16384);
                if (p == 0) {
                    base = "P";
				} else if (p == 1) {
                    base = "C";
				} else if (p == 2) {
                    base = "B";
				} else {
					base = "U";
				}
				String hex = Integer.toHexString(value & 0x00003FFF).toUpperCase();
                if (hex.length() == 1) {
                    hex = base + "000" + hex;

				}

				else if (hex.length() == 2) {
					hex = base + "00" + hex;

				}
				else if (hex.length() == 3) {
					hex = base + "0" + hex;

				}
                else {
					hex = base + hex;

                }


				result = hex;

		}

        return result;


	}

    void toggleSound() {
        // Flips a stored 0 or 1; the first call after a missing key starts from the default 1 and
        // stores 0.
        int newValue = 1 - readSoundSetting();
        saveSoundSetting(newValue);
		if (newValue == 0) {
			itemTexts[10] = new StringBuilder(String.valueOf(ITEM_LABELS[10])).append(itemSuffix).append("Отключены").toString();
		} else {
			itemTexts[10] = new StringBuilder(String.valueOf(ITEM_LABELS[10])).append(itemSuffix).append("Включены").toString();

        }
	}


	/**
	 * Picks a FaultCatalog code and the value to look up, then returns that catalog's description;
	 * by default the code is currentProtocol and the value is unchanged.
	 */
	public String describeValue(int paramId) {
		int lookupCode = currentProtocol;
		int value = paramId;
		if (currentProtocol == 29) {
			// Uses the same 13-bit mask as formatCode for protocol 29.
			value = paramId & 0x00001FFF;
		}

		if (currentProtocol == 82 || currentProtocol == 83 || currentProtocol == 84 || currentProtocol == 85
				|| currentProtocol == 81 || currentProtocol == 86 || currentProtocol == 87 || currentProtocol == 88
				|| currentProtocol == 89 || currentProtocol == 90 || currentProtocol == 91 || currentProtocol == 92
				|| currentProtocol == 93 || currentProtocol == 94 || currentProtocol == 95 || currentProtocol == 96) {
			// Splits the value the way formatCode does for 81–96: the low word is looked up, and
			// the subtype byte plus the 16384 threshold pick 1281, 2000 or 2001; e.g. 0x00010100
			// looks up 256 under 1281.
			int first = (paramId & 0x0000FFFF);
			int second = ((paramId & 0x00FF0000) / 65536);

			value = first;

			if (second < 1 || second > 2) second = 2;

			if (second == 1) {
				if (first < 16384) {
					lookupCode = 1281;
				} else {
					lookupCode = 2001;
				}
			} else if (second == 2) {
				if (first < 16384) {
					lookupCode = 2000;
				} else {
					lookupCode = 2001;
				}
			}
		}

		if (currentProtocol == 15) {
			// Protocol 15 splits between two catalogs at 937, e.g. 937 goes to 3001 and 938 to
			// 3002.
			lookupCode = value <= 937 ? 3001 : 3002;
		}

		return FaultCatalog.load(lookupCode).describe(value);
	}


    
    
    
    @Override
    protected void loadValues() {
        // itemValue is shared, so each row's caption must be rebuilt right after its own read,
        // before the next row overwrites it.
        for (int i = 0; i < ITEM_LABELS.length; i++) {
            if (readTypes[i] == 1) {
                itemValue = MainActivity.packetTable[sourceRows[i]][sourceOffsets[i]];
                itemValue = scaleValue(itemValue);
			} else if (readTypes[i] == 2) {
                // Low byte first: bytes 0x34 then 0x12 give 0x34 + 0x12 * 256 = 4660 before
                // scaleWord.
                itemValue = MainActivity.packetTable[sourceRows[i]][sourceOffsets[i]]
						+ MainActivity.packetTable[sourceRows[i]][sourceOffsets[i] + 1] * 256;
                itemValue = scaleWord(itemValue);
			} else if (readTypes[i] == 4) {
                itemValue = MainActivity.packetTable[sourceRows[i]][sourceOffsets[i]]
						+ MainActivity.packetTable[sourceRows[i]][sourceOffsets[i] + 1] * 256
						+ MainActivity.packetTable[sourceRows[i]][sourceOffsets[i] + 2] * 65536
						+ MainActivity.packetTable[sourceRows[i]][sourceOffsets[i] + 3] * 16777216;
                // The four bytes are taken as raw IEEE float bits and stored in floatValue;
                // itemValue keeps the raw integer.
                floatValue = Float.intBitsToFloat(itemValue);
            }
            updateItemLabel(i);
        }
    }

   
    protected void startWorkerThread() {
        // Work runs off the UI thread; WorkerRunnable gets this activity to report back to.
        Thread worker = new Thread(new WorkerRunnable(this));
        worker.start();
    }

    void startReadTask() {
        // Shows dialog 1 while the read runs.
        showDialog(1);
        // Cleared before the command is sent, so a true left from an earlier exchange can't stand
        // for this reply.
        MainActivity.responseReady = false;
        sendCommand(CommandBuilder.build(37));
        readHandler = new ReadHandler(this);
        // First check after 300 ms; ReadHandler gets this activity to act on.
        readHandler.sendEmptyMessageDelayed(0, 300);
    }

 /**
  * Same as startLongProgressTask except the bar's maximum is 80 instead of 110.
  */
 public void startProgressTask() {
     progressDialog = new ProgressDialog (this);
     progressDialog.setMessage("Выполняется процесс ");
     progressDialog.setMax(80);
     progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
     progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
         // Not cancelable, so the user can't close the bar while the device command runs.
         progressDialog.setCancelable(false);
           progressDialog.show();
           
        MainActivity.responseReady = false;
        sendCommand(CommandBuilder.build(55));
        progressRunning=false;
     
        progressHandler= new ProgressHandler(this);
        progressHandler.sendEmptyMessageDelayed(0, 300);

    }

    
    void startProtocolRequest() {
        
        MainActivity.responseReady = false;
        sendCommand(CommandBuilder.build(45));
     
        protocolHandler= new EcuProtocolHandler(this);
        protocolHandler.sendEmptyMessageDelayed(0, 300);

    }
    
    /** "Сбросить коды" under the fault-code list opened by ReadHandler. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK starts a clear; any other result is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startClearTask();
        }
    }

    void startClearTask() {
        
        showDialog(1);
        // Counter and both shared lists are reset before command 30 goes out, so results from a
        // previous scan can't mix in.
        scanIndex=0;
        resultsList.clear();
        historyList.clear();
        MainActivity.responseReady = false;
        sendCommand(CommandBuilder.build(30));
     
      
     
        clearHandler= new ClearHandler(this);
        // Waits 400 ms before the first check, longer than the 300 ms the other requests use.
        clearHandler.sendEmptyMessageDelayed(0, 400);

    }
    
    public void startDialogThread() {
		// Used by row 7 in applySetting after its write packet is sent.
		Thread worker = new Thread(new DialogWorkerRunnable(this));
		worker.start();
	}
    

 public void startLongProgressTask() {
    	 
     progressDialog = new ProgressDialog (this);
     progressDialog.setMessage("Выполняется процесс ");
     // Bar maximum of 110; otherwise the same steps as startProgressTask.
     progressDialog.setMax(110);
     progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
     progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
         progressDialog.setCancelable(false);
           progressDialog.show();
           
        MainActivity.responseReady = false;
        sendCommand(CommandBuilder.build(55));
        progressRunning=false;
     
        progressHandler= new ProgressHandler(this);
        progressHandler.sendEmptyMessageDelayed(0, 300);

    }
 

    protected void showCompletionMessage() {
        // Only row 7 has a completion message; other rows show nothing here.
        if (selectedItem == 7) {
            showMessage("Сушка свечей завершена");
        }
    }

    /**
     * Empty override, so tapping a list row triggers no action in this class.
     */
    @Override	
    protected void onListItemClick(ListView lv, View v, int position, long id) {
	
	}

    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
	 super.onPrepareDialog(id , dialog);
	   	String message="";
	 // Confirm dialog: both the custom title view and the text view show the row caption under
	 // "Выполнить".
	 if(id==3){

	 	((AlertDialog)dialog).setMessage(ITEM_LABELS[selectedItem]);
	 	    dialog.setTitle("Выполнить");
	 	    String  title=ITEM_LABELS[selectedItem];
	 	
		  
	    TextView txt1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
        txt1.setText("Выполнить");
        
          TextView txt2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
        txt2.setText(title);
		} 
		
		
		
		
	 if(id==31){
	 	 	
	 	
	 	// Wording follows direction the same way applySetting does: 0 means switch on, anything
	 	// else switch off.
	 	if(direction==0){
        		 String st=ITEM_LABELS[selectedItem]+": Включить";
        		((AlertDialog)dialog).setMessage(st);
        		message= ITEM_LABELS[selectedItem]+": Включить";
		}
		else {
				String st=ITEM_LABELS[selectedItem]+": Выключить";
					((AlertDialog)dialog).setMessage(st);
					message= ITEM_LABELS[selectedItem]+": Выключить";                           			 
		}
		
		
		 dialog.setTitle("Выполнить");
		
		   TextView txt1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
        txt1.setText("Выполнить");
        
          TextView txt2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
        txt2.setText(message);
	 } 

		if(id==2){
	
	 	((AlertDialog)dialog).setMessage(ITEM_LABELS[selectedItem]);
	 	    dialog.setTitle("Введите значение");
	 	    String  title=ITEM_LABELS[selectedItem];
	 	    
	 	    // Rows 8 and 2 put the current itemValue into the caption and the input field.
	 	    if(selectedItem==8)
		{                                           
			((AlertDialog)dialog).setMessage(ITEM_LABELS[selectedItem]+itemValue);
			title= ITEM_LABELS[selectedItem]+itemValue;
			InputDialog.valueView.setText(""+itemValue);
		}
	 	    
	 	    
	 	     if(selectedItem==2)
		{                                           
			((AlertDialog)dialog).setMessage(ITEM_LABELS[selectedItem]+itemValue);
			title= ITEM_LABELS[selectedItem]+itemValue;
			InputDialog.valueView.setText(""+itemValue);
		}
	 	    
	 	    
	 	    
	 	         // Moves the cursor to the end of whatever text the input field now holds, for
	 	         // every row using dialog 2.
	 	         int pos = InputDialog.valueView.getText().length();
        InputDialog.valueView.setSelection(pos, pos);
	 	    
	     TextView txt1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
        txt1.setText("Введите значение");
        
          TextView txt2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
        txt2.setText(title);
		} 
    // Dialog 0 lists three fixed entries plus the current time as HH:mm:ss, rebuilt each time the
    // dialog is prepared.
    if(id==0){
     			
        			 ArrayList<String> values = new ArrayList<String>();

			values.add("Один");
			values.add("Пять");
                        values.add("Шесть");		
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));

			values.add(currentDateandTime);	
			
        			
                  ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),
                                        android.R.layout.select_dialog_singlechoice, android.R.id.text1, values);
                                AlertDialog alertDialog = (AlertDialog)dialog;
                                ListView listView = alertDialog.getListView();
         listView.setAdapter(dataAdapter);
                              
       
        dialog.setTitle("Выбор значения");
	}



	}
	
 @Override	
 public void onResume() {
 	 super.onResume();
      
          // resumeTask is posted on mainHandler, not run directly, so it runs after onResume
          // returns.
          mainHandler.post(resumeTask);


	}


    @Override	
   public void onPause() {
	   	super.onPause();


	}
    
    @Override	
   public void onDestroy() {

	   	super.onDestroy();
    }

}
