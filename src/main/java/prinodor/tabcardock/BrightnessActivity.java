/*
 * Builds, in code, a screen for choosing how the window's brightness is set: a manual slider saved
 * as "brightness", or a light-sensor mode saved as "screen" in which the sensor listener sets the
 * level. Every control writes its preference as soon as it changes, so the apply button only
 * closes the screen. The shared sensorManager, lightSensor and sensorListener are registered in
 * onCreate or onResume when "screen" is true, and removed in onPause or when the sensor box is
 * unchecked. A second, disabled check box stores "smartscreen" and shows hour pickers saved as
 * "chasnight" and "chasday".
 */
package prinodor.tabcardock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

public class BrightnessActivity extends Activity implements OnSeekBarChangeListener{
	private SeekBar brightnessBar;
    /**
     * Assigned later in onCreate than the light box's listener that refers to it; that listener
     * runs only on a later change, by which time this field is set.
     */
    private CheckBox dimCheckBox;
	private SensorManager sensorManager;
	Sensor lightSensor;
	/**
	 * One instance is used for every register and unregister call, so unregistering removes the
	 * same listener that was registered.
	 */
	private SensorEventListener sensorListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	
		/*
		 *		Managing Light Sensor
		 */
		
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

		sensorListener = new SensorEventListener() {
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			public void onSensorChanged(SensorEvent event) {
				// For a light sensor values[0] is the reading in lux; 400 lux gives 0.4, while 80
				// lux gives 0.08 and falls to the floor below.
				float lux = event.values[0];

		/*
		 *		Setting Backlight
		 */
					
					float newBrightessValue = lux/1000;
					// Below 100 lux the level becomes 0.05, as on the dock, so darkness never
					// drives the window to 0.
					if (newBrightessValue < 0.1) newBrightessValue = 0.05f;
		            
		            // Window updates are wrapped so a failure only prints its stack trace instead
		            // of throwing out of the sensor callback.
		            try {
		                           WindowManager.LayoutParams lp = getWindow().getAttributes();
		                           lp.screenBrightness = newBrightessValue ;
		                           getWindow().setAttributes(lp);

		            } catch (Throwable localThrowable) {
		                    localThrowable.printStackTrace();
		            }
		       }	
		};
			
			
		this.setTitle(getString(R.string.brightnessactivitytitle));
	
		/*
		 * 		Preparing the layout
		 */
		
		LinearLayout layout = new LinearLayout(this);
		FrameLayout fl = new FrameLayout(this);
		fl.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
		params.leftMargin = 20;
	    params.rightMargin = 20;
	    params.topMargin = 20;
	    params.bottomMargin = 20;
	    
	    layout.setLayoutParams(params);
	    layout.setOrientation(LinearLayout.VERTICAL);
	    
	    final TextView timeText = new TextView(this);
	    timeText.setText("10:30");
	    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90.f);
	    Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/PTSansB.ttf");
	    timeText.setTypeface(tf);
	    timeText.setTextColor(Color.parseColor("#C4FFC2"));
	    timeText.setGravity(Gravity.CENTER_HORIZONTAL);
	    
	    brightnessBar = new SeekBar(this);
	    // Progress runs 0–10 and maps to brightness as progress/10.
	    brightnessBar.setMax(10);
	    final LinearLayout.LayoutParams paramsSeek = new LinearLayout.LayoutParams(
			    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    paramsSeek.leftMargin = 20;
	    paramsSeek.rightMargin = 20;
	    paramsSeek.topMargin = 0;
	    paramsSeek.bottomMargin = 20;
	    
	    
	    // Defaults to 1, full brightness, when nothing is saved; onProgressChanged never stores
	    // less than 0.1.
	    final Float brightness = prefs.getFloat("brightness", 1);
	   
	    // Rounds to the nearest tick: 0.35 gives 4, and a stored 0.1 gives 1, so a slider left at
	    // 0 reopens at 1.
	    brightnessBar.setProgress(Math.round(brightness*10));
	        
	    try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = brightness ;
            getWindow().setAttributes(lp);
            
    } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
    }
	        
	        
	    // Attached after setProgress, so restoring the saved value does not call onProgressChanged
	    // and write it again.
	    brightnessBar.setOnSeekBarChangeListener(this);
	    brightnessBar.setLayoutParams(paramsSeek);
	    
	    
	    
	    /*   NIGHT MODE */
	    
	    
	    
	    
	    final TextView nightStart = new TextView(this);
	    nightStart.setText(R.string.nightstart);
	    final TextView nightEnd = new TextView(this);
	    nightEnd.setText(R.string.nightend);
	    
	    final TimePicker night = new TimePicker(this);
	    night.setIs24HourView(android.text.format.DateFormat.is24HourFormat(this));
	    // Only the hour is stored, so the minute always starts at 0.
	    night.setCurrentHour(prefs.getInt("chasnight", 21));
	    night.setCurrentMinute(0);

	    night.setOnTimeChangedListener(new OnTimeChangedListener() {
	        @Override
	        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	            // The minute argument is dropped; only hourOfDay is committed.
	            prefs.edit().putInt("chasnight", hourOfDay).commit();
	        }
	    });
	   
	    night.setLayoutParams(paramsSeek);
	    
	    final TimePicker day = new TimePicker(this);
	    day.setIs24HourView(android.text.format.DateFormat.is24HourFormat(this));
	    day.setCurrentHour(prefs.getInt("chasday", 6));
	    day.setCurrentMinute(0);
	    day.setOnTimeChangedListener(new OnTimeChangedListener() {
	        @Override
	        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	            prefs.edit().putInt("chasday", hourOfDay).commit();
	        }
	    });
	    day.setLayoutParams(paramsSeek);
	   
	    
        // When "screen" is true the sensor, not the slider, sets the brightness.
        final Boolean screen = prefs.getBoolean("screen", false);
	    
        final CheckBox lightCheckBox = new CheckBox(this);
	    lightCheckBox.setText(R.string.lightchb);
	    lightCheckBox.setLayoutParams(paramsSeek);
	    
	    if (screen) {
        	lightCheckBox.setChecked(true);
        	brightnessBar.setEnabled(false);
    	
        	// Registered here for the first start; onResume also registers the same listener when
        	// "screen" is true.
        	sensorManager.registerListener(sensorListener, lightSensor,
    				SensorManager.SENSOR_DELAY_NORMAL);
        } else {
        	

        	lightCheckBox.setChecked(false);
        	
        	brightnessBar.setEnabled(true);

       		       	  
        	 try {
                // Any exception from unregistering is swallowed, so a failure here does not stop
                // the rest of the setup.
                sensorManager.unregisterListener(sensorListener);       
             } catch (Throwable e) { 
        		 
             }
       	 
        	final Float brightness2 = prefs.getFloat("brightness", 1);
     	   
        	brightnessBar.setProgress(Math.round(brightness2*10));
	        
        	try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = brightness2 ;
                getWindow().setAttributes(lp);
                
        	} catch (Throwable localThrowable) {
        		localThrowable.printStackTrace();
        	}
       	    
        }
        
	    
	    // Keeps the two modes apart. Checking turns the dim box off and clears "smartscreen";
	    // unchecking hands control back to the slider and reapplies the stored level.
	    lightCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
	         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        	 Editor editor = prefs.edit();
	                if(isChecked){
	                	// If the dim box was checked, this fires its listener, which commits its
	                	// own preference change separately.
	                	dimCheckBox.setChecked(false);
	                	editor.putBoolean("smartscreen", false);
	                    editor.putBoolean("screen", true);

	                    brightnessBar.setEnabled(false);
		        	    
	                    sensorManager.registerListener(sensorListener, lightSensor,
	           				SensorManager.SENSOR_DELAY_NORMAL);
	                    } else {
	                    editor.putBoolean("screen", false);
	        		    brightnessBar.setEnabled(true);
	        		    try {
	                        sensorManager.unregisterListener(sensorListener);       
	                     } catch (Throwable e) { 
	                		 
	                     }
	               	 
	                	final Float brightness3 = prefs.getFloat("brightness", 1);
	             	   
	                	brightnessBar.setProgress(Math.round(brightness3*10));
	        	        
	                	try {
	                        WindowManager.LayoutParams lp = getWindow().getAttributes();
	                        lp.screenBrightness = brightness3 ;
	                        getWindow().setAttributes(lp);
	                        
	                	} catch (Throwable localThrowable) {
	                		localThrowable.printStackTrace();
	                	}
	               	 
	                }
	                // Both keys written in either branch are committed together here.
	                editor.commit();
	        }
	    });
	    
	    this.dimCheckBox = new CheckBox(this);
	    dimCheckBox.setText(R.string.DimTextYes);
	    dimCheckBox.setLayoutParams(paramsSeek);

	    // Disabled, so the user cannot toggle it; its state changes only through code.
	    dimCheckBox.setEnabled(false);
	    
	    // In both branches the box starts unchecked and the hour pickers are visible but disabled.
	    if (prefs.getBoolean("smartscreen", false)) {
        	dimCheckBox.setChecked(false);
        	nightStart.setVisibility(View.VISIBLE);
    	    night.setVisibility(View.VISIBLE);
    	    nightEnd.setVisibility(View.VISIBLE);
    	    day.setVisibility(View.VISIBLE);   

    	    night.setEnabled(false);
    	    day.setEnabled(false);
        } else {
        	
        	dimCheckBox.setChecked(false);
        	nightStart.setVisibility(View.VISIBLE);
    	    night.setVisibility(View.VISIBLE);
    	    nightEnd.setVisibility(View.VISIBLE);
    	    day.setVisibility(View.VISIBLE);   

    	    night.setEnabled(false);
    	    day.setEnabled(false);
        	
        }
        
	    
	    // Mirrors the light box: checking clears "screen" and shows the pickers; unchecking hides
	    // them with INVISIBLE, which keeps their space in the layout.
	    dimCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
	         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        	 Editor editor = prefs.edit();
	                if(isChecked){
	                	// If the light box was checked, this fires its listener, which stops the
	                	// sensor path and reapplies the stored slider value.
	                	lightCheckBox.setChecked(false);
	                	editor.putBoolean("screen", false);
	                    editor.putBoolean("smartscreen", true);
		        	    nightStart.setVisibility(View.VISIBLE);
		        	    night.setVisibility(View.VISIBLE);
		        	    nightEnd.setVisibility(View.VISIBLE);
		        	    day.setVisibility(View.VISIBLE);
		        	    
	                    } else {
	                    editor.putBoolean("smartscreen", false);
	                    
	        	        nightStart.setVisibility(View.INVISIBLE);
	        	        night.setVisibility(View.INVISIBLE);
	        		    nightEnd.setVisibility(View.INVISIBLE);
	        		    day.setVisibility(View.INVISIBLE);
	               	 
	                }
	                editor.commit();
	        }
	    });
	    
	    
	    // Only finishes the activity; every setting was already committed when it changed.
	    Button applyButton = new Button(this);
	    applyButton.setText(R.string.applybutton);
	    applyButton.setOnClickListener(finishListener);
	    applyButton.setLayoutParams(params);
	        
	    ScrollView sv = new ScrollView(this);
	    sv.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	        
	    layout.addView(timeText);
	    layout.addView(lightCheckBox);
	    layout.addView(brightnessBar);
	    layout.addView(dimCheckBox);
	    layout.addView(nightStart);
	    layout.addView(night);
	    layout.addView(nightEnd);
	    layout.addView(day);
	    layout.addView(applyButton);

	    fl.addView(layout);
	    
       
	    // A ScrollView holds one direct child, so the column goes inside the frame and the frame
	    // goes inside the ScrollView.
	    sv.addView(fl);
	    
	    setContentView(sv);
    
	    // Disables the minute pickers inside both time pickers
	    	try {
	       
	    	// Depends on the platform TimePicker's view tree: its first child, that child's first
	    	// child, then index 1 as the minute NumberPicker. Any cast or null failure is caught
	    	// and ignored, so where the tree differs the minutes stay editable.
	    	LinearLayout nightLayout = (LinearLayout) night.getChildAt(0);
	    	LinearLayout nightPickers = (LinearLayout) nightLayout.getChildAt(0);
	    	
	    	NumberPicker nightMinutePicker = (NumberPicker) nightPickers.getChildAt(1);
           nightMinutePicker.setEnabled(false);
           
	    	LinearLayout dayLayout = (LinearLayout) day.getChildAt(0);
	    	LinearLayout dayPickers = (LinearLayout) dayLayout.getChildAt(0);
	    	
	    	NumberPicker dayMinutePicker = (NumberPicker) dayPickers.getChildAt(1);
           dayMinutePicker.setEnabled(false);
	    	} catch (Throwable ignored) {}
	    
   
	}
	
	@Override
	public void onPause(){
		// Removes the sensor listener so readings stop while the screen is not in front; onResume
		// adds it back.
		super.onPause();
		 try {
             sensorManager.unregisterListener(sensorListener);       
          } catch (Throwable e) { 
     		 
          }
	}
	
	/**
	 * Built as a field initializer, so it exists before onCreate assigns it to the apply button.
	 */
	OnClickListener finishListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		// Maps 0 to 10 onto 0.0 to 1.0 and lifts 0 to 0.1: progress 7 stores 0.7, progress 0
		// stores 0.1.
		Float newValue = progress/10f;
		if (newValue == 0) {newValue = 0.1f;}
		editor.putFloat("brightness", newValue);
		editor.commit();
		
     	  
        // Applied right away, so the change shows while dragging.
        try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = newValue ;
                getWindow().setAttributes(lp);
                
        } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		 // Reads the preference again because the mode may have changed since onCreate; with
		 // "screen" false nothing is registered.
		 if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("screen", false)) {
	        	sensorManager.registerListener(sensorListener, lightSensor,
						SensorManager.SENSOR_DELAY_NORMAL);
	        }
	}
}
