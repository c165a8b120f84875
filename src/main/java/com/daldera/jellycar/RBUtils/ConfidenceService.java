package com.daldera.jellycar.RBUtils;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public class ConfidenceService extends IntentService
{
    public ConfidenceService()
    {
        super("ConfidenceService");
    }

    private DetectedActivity pickBestActivity(List<DetectedActivity> detectedActivities)
    {
        DetectedActivity _bestActivity = null;

        // Keep the last running or walking entry that has a positive confidence
        for (DetectedActivity activity : detectedActivities)
            if (activity.getType() == DetectedActivity.RUNNING
                || activity.getType() == DetectedActivity.WALKING
                )
            {
                if (activity.getConfidence() > 0) _bestActivity = activity;
            }

        return _bestActivity;
    }

    private String activityName(int detectedActivityType)
    {
        String _result = "unknown";
        switch (detectedActivityType)
        {
            case DetectedActivity.ON_BICYCLE:
                _result = "RIDE";
                break;
            case DetectedActivity.ON_FOOT:
                _result = "on_foot";
                break;
            case DetectedActivity.RUNNING:
                _result = "RUN";
                break;
            case DetectedActivity.IN_VEHICLE:
                _result = "in_vehicle";
                break;
            case DetectedActivity.STILL:
                _result = "still";
                break;
            case DetectedActivity.TILTING:
                _result = "tilting";
                break;
            case DetectedActivity.WALKING:
                _result = "walking";
                break;
        }
        return _result;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (ActivityRecognitionResult.hasResult(intent))
        {
            // If the intent contains an update
            // Get the current activity
            ActivityRecognitionResult _result =
                    ActivityRecognitionResult.extractResult(intent);
            if (_result == null) return;
            DetectedActivity _theActivity = _result.getMostProbableActivity();
            int confidence = _theActivity.getConfidence();
            int actType = _theActivity.getType();
            _theActivity.c();
            if (confidence >= 50)
            {
                activityName(actType);
                if (actType == DetectedActivity.ON_FOOT)
                {
                    List<DetectedActivity> _items = _result.getProbableActivities();
                    DetectedActivity _currentItem = pickBestActivity(_items);
                    if (_currentItem != null)
                    {
                        activityName(_currentItem.getType());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent,startId,startId);
        return START_NOT_STICKY;
    }
}
