/*
 * Builds a small panel of three buttons, stacked vertically and one per row, and adds it to a
 * given FrameLayout. Each button is wired to a MopubAdMgr call. The first shows the rewarded video
 * for RewardId1 if it is available. The second shows the interstitial if ready and otherwise asks
 * for it to be loaded. The third calls grantConsent.
 */
package com.torsavio.avgchapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdHelper {
    /**
     * The activity serves as the context for every view created here; each call appends a new
     * panel to fl, so calling it twice stacks two panels.
     */
    static public void AddButton(FrameLayout fl, Activity activity) {
        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);


        // Create rows
        for (int i = 0; i < 3; i++) {
            // Create a new horizontal linear layout for each row
            LinearLayout rowLayout = new LinearLayout(activity);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            // Padding is in pixels: 10 left and right, 20 top and bottom, spacing the rows apart.
            rowLayout.setPadding(10, 20, 10, 20);

            // Add one button to each row
            for (int j = 0; j < 1; j++) {
                Button button = new Button(activity);
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
                // Label and id use the same formula; with j fixed at 0, rows 0, 1 and 2 get 1, 5
                // and 9.
                button.setText("Button " + ((i * 4) + j + 1));
                button.setId((i * 4) + j + 1);

                // The row index alone decides which action the button performs.
                if (i == 0) //RewardVideo
                {
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Only shows when available; the else branch just logs and requests no
                            // load, unlike the interstitial button.
                            if(MopubAdMgr.isRewardVideoAvaliable(MopubAdMgr.RewardId1) == true)
                            {
                                Log.d("MarsAd", MopubAdMgr.RewardId1 + "  Reward ready to show.");
                                MopubAdMgr.showRewardVideo(MopubAdMgr.RewardId1);
                            }
                            else
                            {
                                Log.d("MarsAd", MopubAdMgr.RewardId1 + " Reward not ready.");
                            }
                        }
                    });
                }
                else if(i == 1) //Interstitial
                {
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            MarsLog.i("CustomFirebase", "login");

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date timeStamp = new Date();
                            if(MopubAdMgr.isInterstitialReady() == true)
                            {
                                Log.d("MarsAd", MopubAdMgr.InterstitialId + "  Interstitial ready , to show it.");

                                MopubAdMgr.showInterstitial(MopubAdMgr.InterstitialId);
                            }
                            else
                            {
                                // A tap while not ready only starts a load, so a later tap may
                                // then show the ad.
                                Log.d("MarsAd", MopubAdMgr.InterstitialId + "  Interstitial not ready , to load it.");

                                MopubAdMgr.loadInterstitial();
                            }

                        }
                    });
                }
                else
                {
                    // With the outer loop bound of 3, this branch is reached only for the third
                    // row.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MopubAdMgr.grantConsent();
                        }
                    });
                }
                rowLayout.addView(button);
            }
            mainLayout.addView(rowLayout);
        }
        // The panel is attached only after all rows are filled in.
        fl.addView(mainLayout);

    }
}
