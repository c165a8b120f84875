package com.daldera.jellycar.equalizer;

import android.app.Fragment;
import android.content.res.Resources;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBMediaPlayer.Utilities.VerticalSeekBar;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.equalizer.presets.Preset;
import com.daldera.jellycar.equalizer.presets.PresetAdapter;
import com.daldera.jellycar.equalizer.presets.ReverbAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with five band sliders, a bass boost slider, preset and reverb lists, and on/off
 * checkboxes backed by AudioPlayerService effects and AppSettings.
 */
public class EqualizerFragment extends Fragment {

    private View rootView;

    //EQ sliders
    private VerticalSeekBar bandSeekBar1;
    private VerticalSeekBar bandSeekBar2;
    private VerticalSeekBar bandSeekBar3;
    private VerticalSeekBar bandSeekBar4;
    private VerticalSeekBar bandSeekBar5;
    VerticalSeekBar bassBoostSeekBar;

    //Reverb controls
    TextView reverbNameText;


    private LinearLayout eqLayout;

    //equalizer presets and reverb presets
    ListView presetsListView;
    ListView fxListView;

    //on-off checkboxes of Equalizer and Bass Boost
    private CheckBox eqEnabledCheckBox;
    CheckBox bassBoostCheckBox;

    //preset/fx checkboxes and labels for graying out
    private CheckBox presetsCheckBox;
    private CheckBox fxCheckBox;
    TextView presetsNameText;
    TextView eqStatusText;
    TextView bassBoostText;
    private TextView bassText;
    private TextView lowText;
    private TextView midText;
    private TextView upperText;
    private TextView highText;

    /**
     * Used as the Log tag for this fragment.
     */
    static String logTag = "EQFragment: ";

    AppSettings settings;

	/**
	 * Once the player's effects exist, the view is inflated and wired once and then cached in rootView for later calls.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//if view is not null then we dont want to re-inflate it.
		if (rootView == null) {
			//inflate the day or night layout

            if (getActivity() != null && TimeUtils.isWithinOperatingHours(getActivity().getApplicationContext())) {
                // The day layout is used only when an activity is attached and the current time is
                // within operating hours.
                rootView = inflater.inflate(R.layout.fragment_eq_main_day, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_eq_main, container, false);
            }




            // Resources are passed to the listeners so they can change label colors later.
            Resources res = getResources();



            //create an instance of settings for later
            AppSettings.getInstance().init(rootView.getContext());
            // Must come after init, because every later step reads saved state from settings.
            settings = AppSettings.getInstance();

            //assign preset checkbox
            presetsNameText = (TextView) rootView.findViewById(R.id.presetsNameTextView);
            presetsCheckBox = (CheckBox) rootView.findViewById(R.id.eqPresetsIsEnabledCheckBox);
            boolean presetState = settings.isPresetEnabled();
            presetsCheckBox.setChecked(presetState);
            if(presetState)
                presetsNameText.setTextColor(res.getColor(R.color.neon_blue));

            // The listener is attached after setChecked, so restoring the saved state does not
            // fire it.
            presetsCheckBox.setOnCheckedChangeListener(new PresetsCheckedListener(this, res));

            //assign reverb checkbox
            reverbNameText = (TextView) rootView.findViewById(R.id.presetReverbNameTextView);
            fxCheckBox = (CheckBox) rootView.findViewById(R.id.eqFxIsEnabledCheckBox);
            boolean reverbState = settings.isPresetReverbEnabled();
            fxCheckBox.setChecked(reverbState);
            if(reverbState)
                reverbNameText.setTextColor(res.getColor(R.color.neon_blue));

            // Attached after the saved state is restored, so restoring does not toggle reverb.
            fxCheckBox.setOnCheckedChangeListener(new ReverbCheckedListener(this, res));

            //get reference to the bass boost textview
            bassBoostText = (TextView) rootView.findViewById(R.id.bassBoostTextView);

            //get reference to the EQ band labels
            bassText = (TextView) rootView.findViewById(R.id.bassTextView);
            lowText = (TextView) rootView.findViewById(R.id.lowTextView);
            midText = (TextView) rootView.findViewById(R.id.midTextView);
            upperText = (TextView) rootView.findViewById(R.id.upperTextView);
            highText = (TextView) rootView.findViewById(R.id.highTextView);


			//get references to the main UI elements
			bandSeekBar1 = (VerticalSeekBar)rootView.findViewById(R.id.frequencyseekbar1);
			bandSeekBar2 = (VerticalSeekBar)rootView.findViewById(R.id.frequencyseekbar2);
			bandSeekBar3 = (VerticalSeekBar)rootView.findViewById(R.id.frequencyseekbar3);
			bandSeekBar4 = (VerticalSeekBar)rootView.findViewById(R.id.frequencyseekbar4);
			bandSeekBar5 = (VerticalSeekBar)rootView.findViewById(R.id.frequencyseekbar5);

			eqLayout = (LinearLayout)rootView.findViewById(R.id.eqLinearLayout);
			bassBoostSeekBar = (VerticalSeekBar)rootView.findViewById(R.id.bassbooskseekbar);
			eqStatusText = (TextView)rootView.findViewById(R.id.equalizerIsOnOffStatus);
			presetsListView = (ListView)rootView.findViewById(R.id.eqMainPresetsListView);
			fxListView = (ListView)rootView.findViewById(R.id.eqMainFXListView);
			bassBoostCheckBox = (CheckBox)rootView.findViewById(R.id.eqMainBassBoostEnabledCheckBox);

            //assign the bass boost checkbox state to the bass boost state
            bassBoostCheckBox.setChecked(settings.isBassBoostEnabled());

            // Attached after restore; later setChecked calls in this method will fire it.
            bassBoostCheckBox.setOnCheckedChangeListener(new BassBoostCheckedListener(this, res));

			//Assign the Equalizer checkbox state to the equalizer state
			eqEnabledCheckBox = (CheckBox)rootView.findViewById(R.id.eqEnabledCheckBox);
			eqEnabledCheckBox.setChecked(settings.isEqEnabled());
			// Attached before the state block below, so the setChecked calls there also run this
			// listener and update the effect and settings.
			eqEnabledCheckBox.setOnCheckedChangeListener(new EqualizerCheckedListener(this, res));

            //check the state of the various equalizer components and set the checkboxes accordingly
			if(settings.isEqEnabled()){
				//set the checkbox to checked because Equalizer is running
                eqEnabledCheckBox.setChecked(true);
                //enable all controls
                setControlsEnabled(res);
			}
			else{
				//set the checkbox to unchecked because Equalizer is not running
				eqEnabledCheckBox.setChecked(false);
                //disable all controls and gray out the labels
                setControlsDisabled(res);
			}

            //check the state of the bass booost checkbox
            if(settings.isBassBoostEnabled()){
                //check the bassboost checkbox
                bassBoostCheckBox.setChecked(true);
                // Follows the saved bass boost flag; the slider is usable only while the checkbox
                // is on.
                bassBoostSeekBar.setEnabled(true);
                bassBoostText.setTextColor(res.getColor(R.color.neon_blue));
            }
            else{
                //uncheck the bassboost checkbox
                bassBoostCheckBox.setChecked(false);
                bassBoostSeekBar.setEnabled(false);
                bassBoostText.setTextColor(res.getColor(R.color.light_gray));
            }


            // Slider order matches band index 0..4, so getBands output is paired with sliders by
            // position.
            ArrayList<VerticalSeekBar> bandSeekBars = new ArrayList<VerticalSeekBar>();
			bandSeekBars.add(bandSeekBar1);
			bandSeekBars.add(bandSeekBar2);
			bandSeekBars.add(bandSeekBar3);
			bandSeekBars.add(bandSeekBar4);
			bandSeekBars.add(bandSeekBar5);
			
			//get the active equalizer
            if(AudioPlayerService.equalizer == null || AudioPlayerService.bassBoost == null){
                // Returns the view without binding the bands; the cache is cleared so the view is
                // inflated and wired again next time.
                Log.d(logTag, "equalizer or bassboost has not been initzialized yet.");
                View view = rootView;
                rootView = null;
                return view;
            }
			ArrayList<BandInfo> bands = getBands(AudioPlayerService.equalizer);

			// Binds one slider per band; bands beyond the five sliders are left unbound.
			for(int i = 0; i <= bands.size()-1 && i < bandSeekBars.size(); i++){
				bindBand(bandSeekBars.get(i), bands.get(i));
			}

			//get the presets
			PresetAdapter presetAdapter = new PresetAdapter(getPresets(AudioPlayerService.equalizer), rootView.getContext(), AudioPlayerService.equalizer);
			// The presets list uses the live equalizer so rows can reflect its presets.
			presetsListView.setAdapter(presetAdapter);
			
			presetsListView.setOnItemClickListener(new PresetItemClickListener(this));
			
			//get the reverb presets
			ReverbAdapter reverbAdapter = new ReverbAdapter(getReverbPresets(), rootView.getContext());
			fxListView.setAdapter(reverbAdapter);
			
			fxListView.setOnItemClickListener(new ReverbItemClickListener(this));
			
			// Bass boost strength is set on a 0..1000 scale, so the slider max matches it.
			bassBoostSeekBar.setMax(1000);
			
			bassBoostSeekBar.setProgress(settings.getBassBoostLevel());
			// Attached after setProgress, so restoring the saved level does not fire the listener.
			bassBoostSeekBar.setOnSeekBarChangeListener(new BassSeekBarListener(this));
		}
		else {
			//detach the already inflated view from its old parent before returning it
		    ViewGroup parent = (ViewGroup) rootView.getParent();
		    if (parent != null) {
		        parent.removeView(rootView);
		    }
		}

		//return the inflated view
		return rootView;
	}
	
	/**
	 * Fixed reverb choices, pairing PresetReverb constants with display names in list order.
	 */
	private ArrayList<NamedLevel> getReverbPresets(){
		ArrayList<NamedLevel> presets = new ArrayList<NamedLevel>();
		
		presets.add(new NamedLevel(PresetReverb.PRESET_SMALLROOM, "Small Room"));
		presets.add(new NamedLevel(PresetReverb.PRESET_MEDIUMHALL, "Medium Hall"));
		presets.add(new NamedLevel(PresetReverb.PRESET_MEDIUMROOM, "Medium Room"));
		presets.add(new NamedLevel(PresetReverb.PRESET_LARGEHALL, "Large Hall"));
		presets.add(new NamedLevel(PresetReverb.PRESET_LARGEROOM, "Large Room"));
		presets.add(new NamedLevel(PresetReverb.PRESET_PLATE, "Plate"));
		
		return presets;
	}

	/**
	 * Builds one Preset per index, naming each from the equalizer.
	 */
	private List<Preset> getPresets(Equalizer equalizer) {
		short numberOfPresets = equalizer.getNumberOfPresets();
		List<Preset> presets = new ArrayList<Preset>();

		for(short i = 0; i < numberOfPresets; i++){
			
			presets.add(new Preset(i, equalizer.getPresetName(i)));
		}

		return presets;
	}

    private ArrayList<BandInfo> getBands(Equalizer equalizer){
		ArrayList<BandInfo> bandInfo = new ArrayList<BandInfo>();
		
		
		// The level range is in millibels, e.g. {-1500, 1500} gives labels "-15 dB" and "15 dB"
		// and a range of 3000.
		short numberBands = equalizer.getNumberOfBands();
		short bandMinLevel = equalizer.getBandLevelRange()[0];
		short bandMaxLevel = equalizer.getBandLevelRange()[1];
		
		for(short i = 0; i < numberBands; i++){
			// Saved slider progress for this band, carried inside BandInfo.
			int progress = settings.getEqBandProgress(i);
			int[] freqRange = equalizer.getBandFreqRange(i);
			
			// getCenterFreq returns milliHertz, so dividing by 1000 gives Hz.
			BandInfo band = new BandInfo(i,
											(equalizer.getCenterFreq(i) / 1000) + " Hz",
											freqRange[0],
											freqRange[1],
											(bandMinLevel/ 100) + " dB",
											(bandMaxLevel/ 100) + " dB",
											(bandMaxLevel - bandMinLevel),
											bandMinLevel,
											bandMaxLevel,
											equalizer.getBandLevel(i),
											progress);
			
			bandInfo.add(band);
		}
		
		return bandInfo;
	}

	/**
	 * Sets up one slider and its change listener from the band's level range and current level.
	 */
	private void bindBand(VerticalSeekBar seekBar, BandInfo band){
		int maxLevel = band.getLevelRange();

        // The max is twice the level range; e.g. a range of 3000 gives a max of 6000.
        seekBar.setMax(maxLevel * 2);


		int currentLevel = band.getLevel();

        //messy business to scale the bars to look like the actual equalizer level
        if(currentLevel < 0){
            // A negative level maps below the midpoint; e.g. range 1500 and level -600 give
            // |-1500+600| = 900.
            currentLevel = Math.abs((-band.getLevelRange() - currentLevel));
        }
        else{
            // A non-negative level is offset by the range, as the slider listener reads it back;
            // e.g. range 1500 and level 600 give 2100.
            currentLevel = band.getLevelRange() + currentLevel;
        }

		seekBar.setProgress(currentLevel);
		// Attached after setProgress, so the initial placement does not fire it.
		seekBar.setOnSeekBarChangeListener(new BandSeekBarListener(this, band));
	}

    /**
     * Colors the band labels and enables the five band sliders; bass boost is left unchanged.
     */
    void setControlsEnabled(Resources res) {
        //set color accent of equalizer labels
        bassText.setTextColor(res.getColor(R.color.neon_blue));
        lowText.setTextColor(res.getColor(R.color.neon_blue));
        midText.setTextColor(res.getColor(R.color.neon_blue));
        upperText.setTextColor(res.getColor(R.color.neon_blue));
        highText.setTextColor(res.getColor(R.color.neon_blue));


        //enable all EQ controls
        bandSeekBar1.setEnabled(true);
        bandSeekBar2.setEnabled(true);
        bandSeekBar3.setEnabled(true);
        bandSeekBar4.setEnabled(true);
        bandSeekBar5.setEnabled(true);
    }

    /**
     * Grays the band labels and disables the five band sliders; bass boost is left unchanged.
     */
    void setControlsDisabled(Resources res) {
        //gray out the EQ labels
        bassText.setTextColor(res.getColor(R.color.light_gray));
        lowText.setTextColor(res.getColor(R.color.light_gray));
        midText.setTextColor(res.getColor(R.color.light_gray));
        upperText.setTextColor(res.getColor(R.color.light_gray));
        highText.setTextColor(res.getColor(R.color.light_gray));

        //disable all equalizer controls
        bandSeekBar1.setEnabled(false);
        bandSeekBar2.setEnabled(false);
        bandSeekBar3.setEnabled(false);
        bandSeekBar4.setEnabled(false);
        bandSeekBar5.setEnabled(false);
    }
}
