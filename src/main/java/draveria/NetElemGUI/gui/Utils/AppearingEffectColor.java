package draveria.NetElemGUI.gui.Utils;

import draveria.NetElemGUI.gui.NetworkPanel;

import java.awt.Color;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Provide the visual effect of FadeIn/FadeOut while checking an element.<br>
 * Return a modified version of a color with specific parameters for timing, effect and end color
 */
public class AppearingEffectColor implements GenericColor {
    Timer _timer = null;
    int _alpha = 255;
    int _laspe;
    int _currentLapse = 0;
    int _frequence = 0;
    Color _targetColor = null;
    NetworkPanel _networkPanel = null;
    boolean on =false;
    /**
     *
     * @param a_ the target Color
     * @param lapse_ total duration of the effect
     * @param frequence_ General state refresh timing
     * @param networkPanel_ NetworkPanel where element are drawn
     */
    public AppearingEffectColor(Color a_,int lapse_,int frequence_,NetworkPanel networkPanel_ ) {
        if (networkPanel_ != null ){
            _targetColor = a_;
            _laspe = lapse_;
            _frequence = frequence_;
            _networkPanel = networkPanel_;
            _timer = new Timer();
            // Every frequence_ ms the alpha toggles between 120 and 255 until _currentLapse
            // reaches lapse_, then ends at 255 and the timer stops. Example: lapse 1000, frequence
            // 200 gives 120, 255, 120, 255, 120, then 255.
            _timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (_currentLapse<_laspe) {
                            _currentLapse += _frequence;
                            _alpha =on? 255:120;
                            on = !on;
                    _networkPanel.redrawAsked();
                          }
                    else {
                        _alpha=255;
                        _networkPanel.redrawAsked();
                        _timer.cancel();
                    }
                }
            }, 0 , frequence_);
        } else {
            // Without a panel there is nothing to redraw, so no timer is started and the color
            // stays fully opaque.
            _targetColor = a_;
            _alpha = 255;
        }
    }

    @Override
    public Color  getColor() {
        // A new Color is built on each call, so the current alpha is read at drawing time.
        return new Color(_targetColor.getRed(),_targetColor.getGreen(),_targetColor.getBlue(),_alpha);
    }
}
