package draveria.NetElemGUI.gui.Utils;

import java.awt.Color;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementation of GenericColor interface which returns an interleaving colors for looking like they are blinking in a customized period of time.
 * This color can ONLY BE USED for drawing since it is using their own timers.
 */
public class BlinkingColor implements GenericColor {
    /**
     * Generic timer allocated with the first iteration of BlinkingColor
     */
    static Timer _Timer = null;
    /**
     * in ms, 100 by default, means we'll set a counts to each 100ms
     * All colors blinkings are synchronized
     */
    static int _TimerPrecision = 100;
    /**
     * Registered BlinkingColor for the common tick()
     */
    static LinkedList<BlinkingColor> _BlinkingColorList = new LinkedList<>();
    /**
     * Number of ticks counted since the last swap of color
     */
    int _tickNumber = 0;
    /**
     * Threshold which define when to change the current color by the following
     */
    int _tickThreshold = 0;
    /**
     * List of color reference used
     */
    LinkedList<Color> _colorList = new LinkedList<>();
    /**
     * Current color index
     */
    int _colorIndex = 0;

    /**
     * Init the generic timer for all BlinkingColor
     */
    static void init(){
         // A single timer drives every registered instance, so all blinks share the same
         // _TimerPrecision clock and stay in step.
         _Timer = new Timer(true);
         _Timer.schedule(new TimerTask() {
             @Override
             public void run() {
                 synchronized (_BlinkingColorList) {
                     for(int i=0;i<_BlinkingColorList.size();i++){
                         _BlinkingColorList.get(i).tick();
                     }
                 }
             }
         },0,_TimerPrecision);
    }

    /**
     * Return the threshold
     * @param ms_ the delai to convert (in ms)
     * @return the threshold (ms/_timerPrecision)
     */
    static int GetCountForTimer(int ms_){
        // Integer division rounds down, e.g. 250 ms gives 2 ticks and anything under 100 ms gives
        // 0.
        return ms_/_TimerPrecision;
    }

    /**
     * Allow to register a BlinkingColor for the common timer.
     * @param b_ the BlinkingColor to register
     */
    static void Register(BlinkingColor b_){
        // The shared timer is created lazily on the first registration.
        if (_Timer ==null)
            init();
        // This class offers no way to remove an entry, so registered instances stay in the list.
        synchronized (_BlinkingColorList) {
            _BlinkingColorList.add(b_);
        }
    }
    /**
     *
     * @param r_ red component
     * @param g_ green component
     * @param b_ blue component
     * @param a_ alpha component
     * @param ms_ delai for each state
     */
    public BlinkingColor( int r_,int g_, int b_,int a_,int ms_) {
        // Holds a single color and does not register, so the shared timer does not advance it.
        _colorList.add(new Color(r_,g_,b_,a_));
        _colorIndex =0;
    }


    /**
     * Constructor
     * @param a_ first color to display
     * @param b_ second color to display
     * @param ms_ delai for each state (in ms)
     */
    public BlinkingColor(Color a_,Color b_,int ms_){
        super();
        _colorList.add(a_);
        _colorList.add(b_);
        _colorIndex =0;
        _tickThreshold = GetCountForTimer(ms_);
        Register(this);
    }
    /**
     *
     * @param colorList_ list of colors which will be displayed in the orderly
     * @param ms_ delai for each state (in ms)
     */
    public BlinkingColor(LinkedList<Color> colorList_,int ms_) {
        super();
        // The caller's list is kept by reference, so later changes to it change the displayed
        // colors.
        _colorList = colorList_;
        _colorIndex =0;
        // An empty list is not registered; black is added so getColor has something to return.
        if (_colorList.size()!=0){
            _tickThreshold = GetCountForTimer(ms_);
            Register(this);
        }
        else
            _colorList.add(Color.black);
    }
    @Override
    public Color getColor() {
        // Falls back to black for a null list, an empty list or an index past the end.
        if (_colorList ==null || _colorList.size()==0 || _colorIndex >= 0 && _colorIndex >= _colorList.size())
        {
            return Color.black;
        }
        return _colorList.get(_colorIndex);
    }

    /**
     * Called by the common timer; moves to the next color once the threshold is reached
     */
    public void tick(){
        // The count is incremented before the check, so a swap happens every threshold
        // ticks, e.g. 500 ms gives threshold 5 and a swap every 500 ms.
        if (++_tickNumber >= _tickThreshold){
            _tickNumber=0;
            // Wraps back to the first color after the last one.
            if (++_colorIndex >= _colorList.size())
                _colorIndex=0;
        }
    }
}
