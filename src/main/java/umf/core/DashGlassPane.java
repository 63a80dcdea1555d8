package umf.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import umf.common.controls.DefGlassPane;

/** 
 * <br><u>Class Description</u>: 
 *      DashGlassPane is a DefGlassPane class instance that is used to draw 
 *      visual interface elements(connections, highlights, flashing images) 
 *      upon specific components of screen.
 * <br>
 * <br><u>Inside  classes used    </u>:   H2NGui, ConnectionLine, Highlight (inner class).
 * <br>
 */
public class DashGlassPane extends DefGlassPane {
    private static final long serialVersionUID = 1L;
    /** H2N gui */
    H2NGui gui;
    
    /** constants that represent the different edges of a 
     *  rectangle (x,y,width,height)
     */
   
    /** determines the center of rectangle */
    public static final int CENTER = 0;
    /** determines the up middle point of rectangle */
    public static final int MIDDLE_UP = 1;
    /** determines the left middle point of rectangle */
    public static final int MIDDLE_LEFT = 2;
    /** determines the bottom middle point of rectangle */
    public static final int MIDDLE_BOTTOM = 3;
    /** determines the right middle point of rectangle */
    public static final int MIDDLE_RIGHT = 4;
    
    /** Vector that holds all ConnectionLine instances of Dash*/
    Vector<ConnectionLine> connections;
    /** Vector that holds all Highlight instances of Dash*/
    Vector<Highlight> highlights;
    /** Timer used to animate/flash the connections */
    Timer timer;
    /** Font for printing an X on a component */
    Font hugeFont;
    /** Timer idle time between intervals (animation time) */
    public static final int timerDelay = 500;
    /** Step used for the progress effect of components*/
    public static final int progressStep = 5;
  
    
    /** Inner class that supports the arrow element descriptor.
     */
    class ConnectionLine {
        /* field decls */
        /** Reference ot the GlassPane instance */
        DashGlassPane glassPane;
        /** Component instance A origin of Connection*/
        Component compA;
        /** Component instance B endpoint of Connection*/
        Component compB;
        /** locA determines on which border of compA connection begins*/
        int locA;
        /** locB determines on which border of compB connection ends*/
        int locB;
        /** lineColor the color of connection line*/
        Color lineColor = Color.black;
        /** lineWidth the width in pixels of the connection line to be draw */
        int lineWidth;
        /** flashingMode defines the flash/animate effect
         *  =-3: dashed line (non-animate)
         *  =-2: progressively drawn line
         *  =-1: steady line (non-animate) 
         *  = 0: always changing state (infinite blinking mode)
         *  > 0: determines finite number of blinks before becoming steady
         */
        int flashingMode = -1;
        /** isON flashing, blinking interior variable. Holds the 
         *  actual flash state (ON/OFF)
         */
        boolean isON = true;
        
        /* Arrow */
        /** showArrow can be 0,1,2,3,4: 
         *      0: no arrow 
         *      1: normal oriented arrow on connection 
         *      2: opposite oriented arrow on connection
         *      3: normal oriented arrow and red X on connection
         *      4: opposite oriented arrow and red X on connection
         */
        int showArrow = 0;
        /** arrowH is the arrow height */
        int arrowH;
        /** arrowW is the arrow width */
        int arrowW;
        /** arrowAngle is the actual arrow angle that defines the arrow orientation*/
        double arrowAngle = 0;
        /** arrowX position on horizontal axis */
        int arrowX;
        /** arrowY position on vertical axis */
        int arrowY; 
         /** message that will be displayed on arrow */
        String message = null;
        /** animation ticks the arrow stays on screen after is triggered, if < 0 arrow stays there for good */
        int arrowTime = -1;
        
        /* Other */
        /** Point point A of compA*/
        Point pointA;
        /** Point point B of compB*/
        Point pointB;
        
        /* Real Points */
        /** startX actual Point start x-axis in glassPane*/
        int startX;
        /** startY actual Point start y-axis in glassPane*/
        int startY;
        /** endX actual Point end x-axis in glassPane*/
        int endX;
        /** endY actual Point end y-axis in glassPane*/
        int endY;
        
        /** Progress percentage (for tree-based component - flashingMode = -2) */
        int progressPercent = 100;
        
       
        /** Constructor (default parameters)
         *  @param glassPane reference of the_Dash multi-glass pane
         *  @param compA component start of connection
         *  @param locA see the static CONSTANTS
         *  @param compB component end of connection
         *  @param locB see the static CONSTANTS
         */
        public ConnectionLine(DashGlassPane glassPane, Component compA, int locA,
                Component compB, int locB) {
            // Defaults are black, width 0 (the current stroke is kept) and steady mode -1.
            this(glassPane, compA, locA, compB, locB, Color.black, 0, -1);
        }
        
        /** Constructor
         *  @param glassPane reference of the _Dash multi-glass pane
         *  @param compA component start of connection
         *  @param locA see the static CONSTANTS
         *  @param compB component end of connection
         *  @param locB see the static CONSTANTS
         *  @param lineColor Color of the connection line
         *  @param lineWidth the width in pixels of the line
         *  @param flashingMode types explained above
         */
        public ConnectionLine(DashGlassPane glassPane, Component compA, int locA,
                Component compB, int locB, Color lineColor, int lineWidth, int flashingMode) {
            // A positive flashingMode counts blinks and is stored doubled, because getNewState
            // uses one unit per on or off phase. Example: 3 becomes 6, which gives off, on, off,
            // on, off and then a steady line.
            this.glassPane = glassPane;
            this.compA = compA;
            this.locA = locA;
            this.compB = compB;
            this.locB = locB;
            this.lineColor = lineColor;
            this.lineWidth = lineWidth;
            //max possible blinks
            if(flashingMode>0)
                this.flashingMode = Math.round(2*flashingMode);  
            else
                this.flashingMode = flashingMode;
            
            /* initialize connection */
            if(flashingMode==-2) //tree based components
                progressPercent=0;            
            // Computing once here fills the points before the first timer tick. For flashingMode
            // -2 progressPercent is already 0, so this first call reaches 5 percent.
            computeLine();   
        }

        /** decides and computes the proper altered startPoint, endPoint of line and 
         *  sets arrow properties (x,y,angle,width).
         */
        private void computeLine(){
            // An exception here is printed and the fields keep what was set before it. Each line
            // catches its own, so one failure does not stop the others in animate.
            try{
                pointA  = getConnectionPoint(compA, locA);
                pointB  = getConnectionPoint(compB,locB);
                
                // connection line real points (not progress points)
                Point startPoint = SwingUtilities.convertPoint(compA,pointA,glassPane);
                // Both ends are converted into glass pane coordinates, so components in different
                // containers share one drawing space.
                startX = (int)startPoint.getX();
                startY = (int)startPoint.getY();
                Point endPoint = SwingUtilities.convertPoint(compB,pointB,glassPane);
                endX = (int)endPoint.getX();
                endY = (int)endPoint.getY();
                
                /*** 
                *  ex. y=kx+m
                *               _
                *      |       /
                *      |      /  
                *      |     /   
                *      |    / mm
                *      | kk /mmm
                *      |   /    mm
                *   ___|__/________mm_______ x-axis
                *     S  \
                *      \  \   
                *       \  \
                *        E  \
                *            \
                *             _
                *  S:start 
                *  E:end
                *  m:vertical distance from startPoint to y-axis
                *  k:line equation parameter
                *  ln: line
                */
                double a=0,b=0,g=0,k=0,m=0,x=0;
                double dt=0.0,totalLength=0.0;
                totalLength = Math.sqrt(Math.pow(endX-startX,2.0)+Math.pow(endY-startY,2.0));
                
                //k (line equation parameter)
                if(endY==startY){
                    k = 0.0;
                    m = startY; //y=0*x +m = m
                }else{
                    // k is the slope and m the y-intercept in glass pane coordinates. A horizontal
                    // line gets k = 0 and m = startY.
                    k = (double)(endY-startY)/(endX-startX);
                    m = endY - k*endX; 
                }   
                //serve arrow for animated effect
                if(arrowTime>0)
                    arrowTime--;
                else if(arrowTime==0){
                    // Reached only once the countdown has run out. arrowTime drops by one per
                    // computeLine call, and at 0 the arrow is removed and the counter returns to
                    // the permanent value -1.
                    arrowTime = -1;
                    showArrow = 0;
                }
                
                /*
                 * if arrow, arange arrow properties (H,W,X,Y)
                 */
                if(showArrow==1 || showArrow==3){
                    // The shaft is a quarter of the line length, for example 50 px on a 200 px
                    // line. arrowY places it around the vertical middle of the line.
                    arrowH = 10;
                    // (totalLength*0.25) -used to hide some non-sense
                    arrowW = (int)(totalLength*0.25);
                    // startY + height/2 - width/2 (beautification purpose)
                    arrowY = startY + ((endY-startY)/2-(arrowW/2));
                    // x = (y-m)/k - 2.4*h (beautification purpose)
                    arrowX = (int)((endX==startX ? startX : k==0 ? (startX+endX-arrowW)/2.0 : (arrowY-m)/k) - 2.4*arrowH );
                    // atan(angle) returns the angle theta from the conversion of rectangular coordinates 
                    //(x, y) to polar coordinates (r, theta)
                    if(startX<endX){
                        // Math.atan only returns angles between -pi/2 and pi/2. pi is added when
                        // the line runs leftwards, so the arrow still points from start toward
                        // end.
                        arrowAngle = Math.atan((double)(endY-startY)/(endX-startX)); 
                    }else{
                        arrowAngle = Math.atan((double)(endY-startY)/(endX-startX))+Math.PI;
                    }                                      
                }//if arrow, arange arrow properties (H,W,X,Y) - REVERSED
                else if(showArrow==2 || showArrow==4){
                    arrowH = 10;
                    // (totalLength*0.25) -used to hide some non-sense
                    arrowW = (int)(totalLength*0.25);  
                    // endY - height/2 - width/2 (beautification purpose)
                    arrowY = endY - ((endY-startY)/2-(arrowW/2));
                    // x = (y-m)/k - 2.8*h (beautification purpose)
                    arrowX = (int)((endX==startX ? startX : k==0 ? (startX+endX-arrowW)/2.0 : (arrowY-m)/k) - 2.8*arrowH );
                    // This mirrors the case above for a reversed arrow pointing from end to start,
                    // so pi is added when the line runs rightwards.
                    if(startX>endX){
                        arrowAngle = Math.atan((double)(endY-startY)/(endX-startX)); 
                    }else{
                       arrowAngle = Math.atan((double)(endY-startY)/(endX-startX))+Math.PI;
                    }  
                }else{
                    // With no arrow the position is zeroed, which still passes paint's
                    // arrowX/arrowY >= 0 check, so a message can be drawn.
                    arrowH = 0;
                    arrowW = 0;
                    arrowY = 0;
                    arrowX = 0;
                }
                /* 
                 * if PROGRESSIVE moving line- prgressPercent < 100
                 */
                if(progressPercent < 100){               			
                	 // The progress climbs 5 percent per call. From 0 it reaches 100 after 20
                	 // calls, counting the constructor's call, so about 9.5 s of ticks at 500 ms.
                	 progressPercent += progressStep;
                     //length of the line drawn so far
                     double actualXLength = progressPercent*totalLength/100; 
                	
                     /*
	                  * STEP 2
	                  * compute equation parameters with line equation. find dt
	                  */
	                 a = k*k + 1;
	                 // These coefficients intersect the line y = kx + m with a circle of radius
	                 // actualXLength around the start point. (x-startX)^2 + (kx+m-startY)^2 = L^2
	                 // expands to a*x^2 + b*x + g = 0.
	                 b = 2*k*m - 2*startX - 2*k*startY;
	                 g = Math.pow(startX,2.0) + Math.pow(startY,2.0) + Math.pow(m,2.0)
	                     -2*m*startY - Math.pow(actualXLength,2.0);
	                 // The + root is the intersection on the side of increasing x, so it is taken
	                 // when the end lies right of the start. Otherwise the - root keeps the point
	                 // between start and end.
	                 dt = b*b - 4*a*g; //det
	                 
	                 /*
	                  * STEP 3
	                  * startPoint (constant) - endPoint (laxis) traverse line positive
	                  * startPoint (laxis) - endPoint (constant) traverse line negative
	                  */
	                 x = Double.isInfinite(k)?startX:(endX>=startX)?(-b+Math.sqrt(dt))/(2*a):
	                    (-b-Math.sqrt(dt))/(2*a);
	                 // endX and endY are overwritten with the partial end point, so paint draws
	                 // only the part reached so far. They are rebuilt from the components at the
	                 // start of every call.
	                 endX = (int)(x);
	                 //STEP 4: final progressive end point on the line y = kx + m
	                 endY = Double.isInfinite(k)?(int)(startY + Math.signum(endY-startY)*actualXLength):(int)(k*endX + m);
                }//if (progressive)
                
            }catch(Exception u){
                u.printStackTrace();
            }
        }
        
        /** returns the position of point based on the location id (CENTER ... RIGHT)
         * @param comp
         * @param loc
         * @return
         */
        private Point getConnectionPoint(Component comp,int loc){
            // loc values 0 to 4 match CENTER through MIDDLE_RIGHT. Any other value gives the
            // top-left corner (0,0) of comp.
            if(loc == 0)
                return new Point(comp.getWidth()/2, comp.getHeight()/2);
            else if(loc == 1)
                return new Point(comp.getWidth()/2, 0);
            else if(loc == 2)
                return new Point(0, comp.getHeight()/2);
            else if(loc == 3)
                return new Point(comp.getWidth()/2, comp.getHeight());
            else if(loc == 4)
                return new Point(comp.getWidth(), comp.getHeight()/2);
            else
                //default
                return new Point(0,0);
        }
        
        /** returns the flash state */
        public boolean getNewState(){
            // Negative modes always report on. Mode 0 toggles on every call. Positive modes toggle
            // until the count runs out and then settle at -1 with the line on.
            if(flashingMode<0)
                return true;
            else if(flashingMode==0){ //infinite blinking
                isON = !isON;
                return isON;   
            }else{ //0<flashingMode
                //decrease remaining flashes before conversion to steady
                --flashingMode;   
                //converting to steady state (flashingMode==-1)
                if(flashingMode==0){
                    flashingMode = -1; //steady state
                    isON = true;
                }else{ //(0<flashingMode) [1,2,3,...]
                    isON = !isON;
                }              
                return isON;
            }
        }
        
        /** Changes the arrow state of the ConnectionLine.
         *  @param _showArrow can be 0,1,2,3,4: 
         *      0: no arrow 
         *      1: normal oriented arrow on connection 
         *      2: opposite oriented arrow on connection
         *      3: normal oriented arrow and red X on connection
         *      4: opposite oriented arrow and red X on connection
         */
        public void showArrow(int _showArrow){
            showArrow = _showArrow;
        }
        
    }//class--ConnectionLine
    
    /** Inner class that supports the Highlight component descriptor.
     */
    class Highlight {
        /** Reference ot the GlassPane instance */
        DashGlassPane glassPane;
        /** Component instance of highlight*/
        Component comp;
        /** lineColor the color of Highlight rectangle*/
        Color lineColor = Color.black;
        /** fillColor the color of Highlight rectangle*/
        Color fillColor = null;
        /** actual components points in glassPane */
        Point pointUpL; //x,y
        Point pointUpR;
        Point pointLoL;
        Point pointLoR;
        /** lineWidth the width in pixels of the rectangle lines
         */
        int lineWidth;

        /** flashingMode defines the flash/animate effect
         *  =-3: blinking rhombus
         *  =-2: hidden
         *  =-1: steady (non-animate)
         *  = 0: always changing state (infinite blinking mode)
         *  > 0: determines finite number of blinks before becoming hidden
         */
        int flashingMode = -1;
        /** isON flashing, blinking interior variable. Holds the actual flash state
         *  ON/OFF
         */
        boolean isON = true;

        /** Constructor
         */
        public Highlight(DashGlassPane glassPane, Component comp, Color lineColor, int lineWidth, 
                Color fillColor, int flashingMode ){
            try {
                this.glassPane = glassPane;
                this.comp = comp;
                this.lineColor = lineColor;
                this.lineWidth = lineWidth;
                this.fillColor = fillColor;
                //max possible blinks
                if(flashingMode>0)
                    this.flashingMode = Math.round(2*flashingMode);  
                else
                    this.flashingMode = flashingMode;

            }catch(Exception w){
                w.printStackTrace();
            }
        }
        
        
        /** computes the edge points in the glassPane */
        private void computeEdgePoints(){
            try{
               pointUpL = SwingUtilities.convertPoint(comp, 0, 0, glassPane); //x,y
               pointUpR = SwingUtilities.convertPoint(comp, 0, DashGlassPane.this.getWidth(), glassPane);
               pointLoL = SwingUtilities.convertPoint(comp, DashGlassPane.this.getHeight(), 0, glassPane);
               pointLoR = SwingUtilities.convertPoint(comp, DashGlassPane.this.getHeight(),DashGlassPane.this.getWidth(), glassPane);
            }catch(Exception u){
                u.printStackTrace();
            }
        }
        
        /** returns the flash state */
        public boolean getNewState(){
            // This follows the same rules as ConnectionLine, except that a finished count ends at
            // -2 (hidden, off) instead of steady. Mode -3 toggles like mode 0.
            if(flashingMode==-2) //hidden
                return false;
            else if(flashingMode==-1) 
                return true;
            else if(flashingMode==0  || flashingMode==-3){//infinite blinking, rhombus
                isON = !isON;
                return isON;   
            }else{ //0<flashingMode
                //decrease remaining flashes before conversion to hidden
                --flashingMode;   
                //converting to hidden state (flashingMode==-2)
                if(flashingMode==0){
                    flashingMode = -2; //hidden state
                    isON = false; //off
                }else{ //(0<flashingMode) [1,2,3,...]
                    isON = !isON;
                }              
                return isON;
            }
        }
        
    }//class--Highlight
    
    /** constructor initializes the flash/animate timer
     * @param contentPane The layer container - the JLayerdPane
     * @param gui
     */
    public DashGlassPane(Container contentPane, H2NGui gui) {
        super(gui);
        this.gui = gui;
        connections   = new Vector<ConnectionLine>();
        highlights = new Vector<Highlight>();       
        
        //initialize the timer
        timer = new Timer(timerDelay, new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                /* computes the proper state for every line connection
                 * like progressive-draw, arrow-move. 
                 * Every flashing connection - property is "computed" from 
                 * the "public boolean getNewState()" function           
                 */
                animate();
                // Swing's Timer fires on the event dispatch thread, where paint also runs, so a
                // tick never overlaps a paint.
                repaint();//super-repaint
            }
        });
        //
        hugeFont = new Font("Verdana", Font.BOLD, 48);
        
        
    }
    
    /** Functions connect(cola, ...parameters) --> depending on the 
     *  parameters that are available within function call (i.e. 
     *  connect(a1,a2,b1,b2,col) , connect(a1,a2,b1,b2,col,3) ...) it 
     *  creates a new ConnectionLine instance through the 
     *  7 - params connect(...) function.
     */    
    /*  5 - params function - @see 7 - params function */
    public void connect(Component compA, int locA, Component compB, int locB, 
            Color lineColor) {
        connect(compA,locA,compB,locB, lineColor, 0, -1);
    }
    /*  4 - params function - @see 7 - params function */
    public void connect(Component compA, int locA, Component compB, int locB) {
        connect(compA,locA,compB,locB, Color.black, 0, -1);
    }
    /*  6 - params function -  @see 7 - params function */
    public void connect(Component compA, int locA, Component compB, int locB, 
                            Color lineColor, int lineWidth) {
        connect(compA,locA,compB,locB, lineColor, lineWidth, -1);
    }
    /**  7 - params function
     * 
     * @param compA
     * @param locA
     * @param compB
     * @param locB
     * @param lineColor
     * @param lineWidth
     * @param flashingMode
     */
    public void connect(Component compA, int locA, Component compB, int locB, 
                            Color lineColor, int lineWidth, int flashingMode) {
        
        // A steady line (-1) does not start the timer, and any other mode starts it if it is
        // stopped. Nothing here stops it.
        connections.add(
            new ConnectionLine(this,compA,locA,compB,locB, lineColor, lineWidth, flashingMode)
        );        
        if(flashingMode != -1)
            if(!timer.isRunning())
                timer.start();
    }
    
    /** deletes the instances of any ConnectionLine(s) that component A 
     *  is connected to 
     *  component B.
     *  @param compA The Component instance which should find its 
     *  connections and delete them
     *  @param compB 
     */
    public void disconnect(Component compA,Component compB){
        try{
            // Matches are collected first and removed afterwards, so removal does not shift
            // indexes during the scan. Only lines stored from compA to compB match, by identity.
            Vector<ConnectionLine> conlisToDelete = new Vector<ConnectionLine>();
            ConnectionLine conli;
            for(int i=0;i < connections.size();i++){
                conli = connections.get(i);
                if(conli.compA == compA && conli.compB == compB){
                    conlisToDelete.add(conli);
                } 
            }//for
            // delete the connection lines at once
            for(int k=0;k<conlisToDelete.size();k++){
                connections.remove(conlisToDelete.get(k));
            }
                      
        }catch(Exception f){
            f.printStackTrace();
        }
    }//disConnect
    
    /** removes instances of ConnectionLines and Highlights that comp
     *  is drawn on.
     *  @param comp The Component instance which should find its connections and delete them
     */
    public void removeFromScreen(Component comp){
        try{
            /* 1. Remove connections */
            Vector<ConnectionLine> conlisToDelete = new Vector<ConnectionLine>();
            ConnectionLine conli;
            for(int i=0;i < connections.size();i++){
                conli = connections.get(i);
                if(conli.compA == comp || conli.compB == comp){
                    // removed after the loop
                    conlisToDelete.add(conli);
                } 
            }
            // delete the connection lines at once
            for(int k=0;k<conlisToDelete.size();k++){
                connections.remove(conlisToDelete.get(k));
            }
            
            /* 2. Remove highlights */
            Vector<Highlight> highlightsToDelete = new Vector<Highlight>();
            Highlight hili;
            for(int m=0;m < highlights.size();m++){
                hili = highlights.get(m);
                if(hili.comp == comp){
                    highlightsToDelete.add(hili);
                } 
            }//for
            // delete the component highlights
            for(int n=0;n<highlightsToDelete.size();n++){
                highlights.remove(highlightsToDelete.get(n));
            }
            
        }catch(Exception f){
            f.printStackTrace();
        }
    }
    
    /** sets the arrow of the first ConnectionLine between compA and compB
     *  (normal if it goes A to B, opposite if it goes B to A).
     *  @param compA component A and compB component B are strictly parameters
     *  that indicate the connection index.
     *  @param compB
     *  @param state can be 0 for resetting the arrow state or 1 for setting but also 2 for placing
     * a red X onto the arrow
     */
    public void setArrow(Component compA, Component compB, int state, String msg){
        // Only the first matching line is changed, in either direction, and a line stored from B
        // to A gets the reversed kinds 2 and 4. Any state other than 1 or 2 clears the arrow and
        // its message.
        for(int i=0;i<connections.size();i++){
            ConnectionLine conli = connections.get(i);
            if(conli.compA == compA && conli.compB == compB){
                if(state == 1){ //no cross blinking
                    conli.showArrow = 1;
                    conli.message = msg;
                     //arrow available for good
                    conli.arrowTime = -1;
                }else if(state == 2){//with blinking
                    // Kind 3 with arrowTime 10 keeps the arrow and blinking X for ten ticks, about
                    // 5 s at 500 ms. After that computeLine removes them.
                    conli.showArrow = 3;
                    //
                    conli.message = msg;   
                    //arrow ON for a specific time(initial value)
                    conli.arrowTime = 10;
                }else{
                    //off currentArrow
                    conli.showArrow = 0;
                    conli.message = null;
                    conli.arrowTime = -1;
                }
            }else if(conli.compA == compB && conli.compB == compA){ 
                if(state == 1){ //no cross blinking
                    conli.showArrow = 2;
                    conli.message = msg;
                    //arrow available for good
                    conli.arrowTime = -1;
                }else if(state == 2){//with blinking
                    conli.showArrow = 4;
                    conli.message = msg;
                    //arrow ON for a specific time(initial value)
                    conli.arrowTime = 10;
                }else{
                    //off currentArrow
                    conli.showArrow = 0;
                    conli.message = null;
                    conli.arrowTime = -1;
                }
            }else{
                continue;
            }
            // A line changed while the timer is stopped gets its arrow placed now, and a timed
            // arrow starts the timer so that its countdown runs.
            if(!timer.isRunning()){
                conli.computeLine();
                if(conli.arrowTime > 0)
                    timer.start();
            }
            break;
        }
    }
    
    
    /** Highlights comp with a new Highlight instance, or reconfigures its 
     *  existing one.
     */
    public void highlight(Component comp, Color lineColor, int lineWidth, Color fillColor, 
                            int flashingMode) {
        try{
            /* CHECK if component is already Highlighted - reconfigure */
            Highlight hlght;
            boolean found = false;
            // A component has at most one Highlight, and an existing one is updated in place
            // instead of adding a second.
            for(int h=0;h < highlights.size();h++){
                hlght = highlights.get(h);
                if(hlght.comp == comp){
                    hlght.lineColor = lineColor;
                    hlght.lineWidth = lineWidth;
                    hlght.fillColor = fillColor;
                    hlght.flashingMode = (flashingMode>0) ? 2*flashingMode : flashingMode;
                    hlght.computeEdgePoints();
                    if(flashingMode != -1 && !timer.isRunning())
                        timer.start();
                    found = true;
                    break;
                }
            }
            //highlight component
            if(!found){
                highlights.add(
                    new Highlight(this,comp,lineColor,lineWidth,fillColor, flashingMode)
                );        
                highlights.lastElement().computeEdgePoints();
                if(flashingMode != -1)
                    if(!timer.isRunning())
                        timer.start();
            }
        }catch(Exception r){
            r.printStackTrace();
        }
    } 
    
    /* draws connections, arrows with messages and highlights
     */
    @Override
    protected void paintComponent(Graphics g) {
        try{
            Graphics2D g2d = (Graphics2D)g;
            
      
            /*
             * Line Drawing  
             */
            //save state to reset to
            Stroke savedStroke = g2d.getStroke();
            ConnectionLine conli;
            BasicStroke dottedStroke;
            for(int i=0;i < connections.size();i++){
                conli = connections.get(i);
                
                // Lines with any negative endpoint are skipped and only logged.
                if(conli.startX>=0 && conli.startY>=0 && conli.endX>=0 && conli.endY>=0){
               
                    // The blink state is advanced by animate on each timer tick, and paint only
                    // reads it.
                    if(conli.flashingMode < 0 || conli.isON){//flashing check (<0)use normal, flashing
                        //draw line
                        g2d.setColor(conli.lineColor);
                        //Stylized dotted line
        	            if(conli.flashingMode == -3){
        	            	 // Mode -3 draws 10 px dashes with 10 px gaps, and the previous stroke
        	            	 // is put back right after.
        	            	 dottedStroke = new BasicStroke(conli.lineWidth,
        	                         BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0.0f,
        	                         new float[] {10.0f,10.0f}, 0.0f);
        	            	 g2d.setStroke(dottedStroke);
        	            	 g2d.drawLine(conli.startX,conli.startY, conli.endX,conli.endY); 
        	            	 g2d.setStroke(savedStroke);
        	            }else{
        	                // A lineWidth of 0 or less keeps the stroke the Graphics came with.
        	                if(conli.lineWidth>0)
        	                    g2d.setStroke(new BasicStroke(conli.lineWidth));
        	                else
        	                    g2d.setStroke(savedStroke);
        	                g2d.drawLine(conli.startX,conli.startY, conli.endX,conli.endY); 
        	            }       
                    }//if flashMode check
                }else{
                    System.out.println("BELOW!!");
                }
            }//for ConnectionLine(s)
            
            /*
             * Arrow Drawing
             */
            for(int k=0;k < connections.size();k++){
                conli = connections.get(k);
                // Arrows and messages need the line ends and the arrow position all non-negative.
                if(conli.startX>=0 && conli.startY>=0 && conli.endX>=0 && conli.endY>=0
                        && conli.arrowX>= 0 && conli.arrowY>=0){
                     if(conli.showArrow>0){
                        //draw arrow
                        drawArrow(g2d,conli.arrowX,conli.arrowY,conli.arrowW,conli.arrowH,
                                conli.arrowAngle);
                    }
                    
                    //print message
                    if(conli.message!=null){
                        FontMetrics fontme;
                        int len,hgt;
                        fontme = g2d.getFontMetrics();
                        len = fontme.stringWidth(conli.message);
                        hgt = fontme.getHeight();
                        //rectangle
                        g2d.setColor(Color.white);
                        // The box ends near arrowX and sits about two text lines above arrowY. Its
                        // width is the text width plus 6 px.
                        g2d.fillRoundRect(conli.arrowX-len+2, conli.arrowY-2*hgt+5, len+6, hgt+3, 4,4);
                        //rectangle borders
                        g2d.setStroke(new BasicStroke(3.0f));
                        g2d.setColor(Color.orange);
                        g2d.drawRoundRect(conli.arrowX-len+2,conli.arrowY-2*hgt+5,len+6, hgt+3, 4,4);               
                        //draw String (XAxis-len,YAxis-hgt)
                        g2d.setStroke(savedStroke);
                        g2d.setColor(Color.black);
                        g2d.drawString(conli.message,conli.arrowX-len+5,conli.arrowY-hgt+5);
                    
                        //blinking red X
                        if(conli.showArrow==3 || conli.showArrow==4)
                            if(conli.arrowTime%2 == 0){
                                // arrowTime changes parity every tick, so the red X shows on even
                                // ticks only. It appears only with a message and arrow kind 3 or
                                // 4.
                                if(conli.arrowX>1 && conli.arrowY>1){
                                    Font saveFont = g2d.getFont();
                                	g2d.setColor(Color.red);
                                	g2d.setStroke(new BasicStroke(10.0f));
                                    g2d.setFont(hugeFont);
                                    fontme = g2d.getFontMetrics();
                                	g2d.drawString("X",conli.arrowX+14,conli.arrowY+fontme.getHeight()/2);
                                    g2d.setFont(saveFont);
                                    g2d.setStroke(savedStroke);
                                }else{
                                    System.out.println("X draw, normal check!");
                                }
                            }
                    }//if message
                    
                }else{
                    System.out.println("ARROW BELOW!!");
                }
            }//for
            
            
            
            
            
            /*
             * Highlight Drawing
             */
            Highlight hili;
            for(int j=0;j < highlights.size();j++){
                hili = highlights.get(j);
                
                // Highlights, too, advance their blink state in animate, and paint only reads it.
                if(hili.flashingMode < 0 || hili.isON){ //flashing check (<0)use normal, flashing
                    if(hili.flashingMode != -3 || hili.isON){ //flashing check for rombous
                        if(hili.flashingMode != -2){ //flashing check for tree componentt
                            // pointUpL stays null until the edge points are first computed,
                            // and the highlight is not drawn before then.
                            if(hili.pointUpL != null){
                                //draw line start
                                if(hili.lineWidth > 0)
                                    g2d.setStroke(new BasicStroke(hili.lineWidth));
                                else
                                    g2d.setStroke(savedStroke);
                                //rectangle
                                g2d.setColor(hili.lineColor);
                                // The rhombus is built around the component. With w = 100 and h =
                                // 20 at (0,0) the vertices are top (50,-20), left (-10,10), bottom
                                // (50,40) and right (110,10).
                                if(hili.flashingMode == -3){
                                	//rhombus
                                	int xPoints[] = new int[]{(hili.pointUpL.x + hili.comp.getWidth()/2),
                                            (hili.pointUpL.x - hili.comp.getHeight()/2),
                                            (hili.pointUpL.x + hili.comp.getWidth()/2),
                                            (hili.pointUpL.x + hili.comp.getWidth() + hili.comp.getHeight()/2)};
                                    int yPoints[] = new int[]{(hili.pointUpL.y - hili.comp.getHeight()),
                                            (hili.pointUpL.y + hili.comp.getHeight()/2),
                                            (hili.pointUpL.y + 2*hili.comp.getHeight()),
                                            (hili.pointUpL.y + hili.comp.getHeight()/2)};
                                	g2d.drawPolygon(xPoints, yPoints, 4);
                                	//fill
                                	if(hili.fillColor != null){
                                	    g2d.setColor(hili.fillColor);
                                	    g2d.fillPolygon(xPoints, yPoints, 4);
                                	}
                                }else{
	                                g2d.drawRect(hili.pointUpL.x, hili.pointUpL.y, 
	                                        hili.comp.getWidth(), hili.comp.getHeight()); //XY, W,H
	                                //rect fill
	                                if(hili.fillColor!= null){
	                                    g2d.setColor(hili.fillColor);
	                                    g2d.fillRect(hili.pointUpL.x, hili.pointUpL.y, 
	                                            hili.comp.getWidth(), hili.comp.getHeight()); //XY, W,H
	                                }
                                }
                            }
                        }//tree components
                    }//rombous
                }
                
            }//for
            
            
        }catch(Exception e){
            // drawing errors are ignored
        }
    }
    
    /** recomputes the lines, arrows and highlight edge points.
     */
    private void animate(){
        //ConnectionLine of Connection's Vector
        try{
            ConnectionLine line;
            // Recomputing every tick also advances progress and arrow countdowns.
            for(int i=0;i < connections.size();i++){
                line = connections.get(i);
                line.getNewState();
                line.computeLine(); 
            }//for            
            //Highlight - ignore deleted components
            Highlight hilight;
            // Edge points are refreshed every tick so highlights follow their components.
            for(int j=0;j < highlights.size();j++){
                hilight = highlights.get(j);
                hilight.getNewState();
                hilight.computeEdgePoints();
            }
        }catch(Exception w){
            w.printStackTrace();
        }
    }
    
   
    
    
    /* draws an arrow rotated by angle around (x,y) */
    void drawArrow(Graphics2D g, int x, int y, int w,int h, double angle){
        // f is 1.5 times the shaft height. With h = 10, f = 15, and the head reaches from 30 px
        // behind to 45 px past the shaft end and 15 px above and below it.
        int f=(int) (h*1.5); 
        //arrow head
        g.setColor(Color.blue);
        Polygon koryfi = new Polygon(); //triangle
        koryfi.addPoint(x+w-f/2, y+h/2);
        koryfi.addPoint(x+w-2*f, y-f);
        koryfi.addPoint(x+w+3*f, y+h/2);
        koryfi.addPoint(x+w-2*f, y+h+f);
        //rotate the invisible g
        AffineTransform save = g.getTransform();
        AffineTransform t = new AffineTransform(save);
        t.rotate(angle,x,y);
        // The rotation around (x,y) is added to the current transform. The saved one is restored after
        // filling so later drawing is not rotated.
        g.setTransform(t);
        g.fillRect(x, y, w, h);
        g.fill(koryfi);
        //restore the transform
        g.setTransform(save);
    }    
   
    
}//class--DashGlassPane
