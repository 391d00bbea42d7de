import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * Every widget, layout value and game value is a field, so the inner Runnable classes can read and
 * change them directly; the frame itself is the action listener of every button.
 */
class NewFrame extends JFrame implements ActionListener

{       public static final String APP_ID="Ametro1";

    /**
     * The one history store used by readHistoryFile and writeHistoryFile; it reads into and writes
     * from this frame's tries and successes arrays and keeps no counts of its own.
     */
    public final HistoryData history=new HistoryData();  
    /**
     * Loads the saved counts into tries and successes, or writes a zeroed file and zeroes the
     * arrays when no file can be read.
     */
    public void readHistoryFile(){
         history.readhistoryfile();
     }
     
    /**
     * p is one past the last number written; Dealwritehistoryfile passes 10, so records for
     * numbers 1 to 9 are written.
     */
    public void writeHistoryFile(int p){
         history.writehistoryfile(p);
     }

    
    private  final int level;    // for return the loader
    private  final int case1;    // for return the loader
    private  final int page;    // for return the loader
    private  final int choice;    // for return the loader
    private  final int fromwhereLoader;    // for return the loader
    /**
     * Besides being handed back to the loader, picks the history file name.
     */
    private  final int userId;
    String filenameSt;    // for history of a test
    private Formatter output;  // for history of a test

    
 /**
  * Scale factors from 1366x768 design coordinates to the window; adjustscreen sets them before any
  * component is sized or placed.
  */
 float xpixel,ypixel;
 int fontSize;
 /**
  * Output fields of findtheposition and findIconsizes; each call overwrites them, so callers read
  * them straight after the call that sets them.
  */
 int xpos,ypos,xwidth,yheight,xIconWidth,yIconHeight,tickwidth,tickheight;
 int [] playerheight;
 int allselections;
 /**
  * Pictures already used in the current cycle of ten; a slot holding 0 is free, since pictures are
  * numbered from 1.
  */
 int [] theselectionnum;
 int selection;
 /**
  * playersnum is the count asked in the current round and minPlayersnum/maxPlayersnum bound it,
  * with 0 meaning not chosen yet; previous1 and previous2 hold the last two counts, which
  * theplayersnum refuses to draw again.
  */
 int playersnum,givenanswer,minPlayersnum,maxPlayersnum,previous1,previous2;
 int screenW,screenH; 
 float ratio;
 
 

 
     /**
      * Per-number tallies indexed 1 to 9, with slot 0 unused, loaded from and saved to the history
      * file.
      */
     int []tries=new int[10];
     int []successes=new int[10];
     int buttonstep,xplayer,yplayer,playerwidth,plheight,interval,tocenter,xteacher,yteacher,teacherwidth,teacherheight;
 int xball,yball,ballwidth,ballheight,firstplayermiddle;
 float [] probabilitycorrect=new float[10];
 /**
  * Sampling table for theplayersnum: slots 1 to 200 hold numbers, each repeated as many times as
  * its weight.
  */
 int [] numbertochoice=new int[201];
 
 
  /**
   * fromwhere is 1 on the choice screen and 2 during play; theinstruction selects the clips
   * giveinstructions plays.
   */
  int theinstruction,Level,fromwhere,wronganswer;
 
 JButton playb,exitb,homeb,instructions1b,instructions2b,instructions3b,canceltickb;
 JLabel [] buttonLabel,textbuttonLabel;
 
 JButton []  choicebutton;
 JButton historyb,newhistoryb;
 JButton allb;
 
 ImageIcon theClassRoomIcon,byeIcon,playIcon,homeIcon,instructionsIcon,canceltickIcon,tickIcon;
 ImageIcon playerIcon,teacherIcon,ball1Icon,ball2Icon;
 ImageIcon num1GIcon,num2YIcon,num2GIcon,num2RIcon,num3YIcon;
 ImageIcon [] buttonnumGIcon,buttonnumYIcon,buttonnumRIcon;
 ImageIcon buttonsPanelIcon;
 
 
 /**
  * Indexed [picture 1..10][slot 1..9]: each picture has its own label for every position, so a
  * round only moves the labels of its picture onto the screen.
  */
 JLabel [] [] playerLabel;
 JLabel teacherLabel,ballLabel,backgroundLabel;
 
 JLabel countNumberLabel,textcountNumberLabel;
 JLabel explainLabel;
 JPanel explainPanel;
 
 
 JLabel choiceLabel, choiceinfoLabel,text1Label,text2Label,text3Label;
 JLabel []  tickLabel, numberLabel,textnumberLabel,numsuccessLabel ;
 JLabel [][] backImageLabel,ImageLabel;
 JLabel buttonsPanelLabel;
 JPanel choicePanel,choiceinfoPanel,textPanel,countNumberPanel;
 JPanel  [] successPanel,triesPanel,numsuccessPanel;
 JPanel  backgroundPanel,historyPanel;
 /**
  * Read and written both by the Swing event thread and by the animation threads. wait refuses ball
  * and answer clicks while a sequence runs; hastakenhelp stops a correct answer given after the
  * counting help from being counted; tickison records whether user ticks are shown.
  */
 volatile boolean hastakenhelp,givenanswerwrong,answerisgiven,wait,tickison;
 
 /**
  * Reader opened by HistoryData.openfileRead; it is null after a failed open, which readRecords
  * checks.
  */
 Scanner input;
 
  public NewFrame()
 {  
   // Each value comes from a system property with "0" as default; Integer.parseInt throws
   // NumberFormatException if a property holds a non-numeric value.
   level=Integer.parseInt(System.getProperty("lvl","0"));      // for returning to menu
   case1=Integer.parseInt(System.getProperty("case","0"));     // for returning to menu
   page=Integer.parseInt(System.getProperty("page","0"));     // for returning to menu
   choice=Integer.parseInt(System.getProperty("choice","0")); // for returning to menu
   fromwhereLoader=Integer.parseInt(System.getProperty("fromwhereLoader","0"));  // for returning to menu
   userId=Integer.parseInt(System.getProperty("usr","0"));  // for returning to menu
   // For user 7 this gives AData1/history7.txt, which HistoryData then looks up under Files/.
   filenameSt="AData1/history"+Integer.toString(userId)+".txt";  // for history
   fromwhere=1;  
              
   // Closing the window runs the listener below instead of closing directly; if the loader call
   // throws, the exception is swallowed and the window stays open.
   setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
   addWindowListener(
      new WindowAdapter() 
      {
          public void windowClosing(WindowEvent e) 
          {   
              // fromwhere is only ever set to 1 or 2, so both screens leave through the same
              // loader call.
              switch(fromwhere){
              case 1:
              case 2:
                 try{
                 AppLauncher.returnToEnLoaderAndExit(Ametro1.class,level,case1,page,choice,fromwhereLoader,userId);
                 }catch (Exception eclose) {}
              break;    
              }  
          }
      } 
   );  
  
    
    // Starts a fresh cycle of pictures and forgets the last two counts.
    allselections=0;
    previous1=0;
    previous2=0;
    theselectionnum= new int[11];
     
    
    // Design heights of pictures 1 to 10 (slot 0 unused), used both to scale each picture and to
    // place ticks just below it.
    playerheight = new int [] {0,104,84,91,99,122,90,121,103,95,95} ;
    // 768/1366, the design height-to-width ratio; adjustscreen sets it again before using it.
    ratio=0.56222546F; 
    adjustscreen();
       
     // With a null layout every component from here on is placed only through setBounds.
     setVisible(true);
     setSize(screenW,screenH);
     setLayout(null);
     
     // Design start points of the teacher and the ball; Teacheraction moves the ball away from
     // (xball, yball) and puts it back there when it ends.
     xteacher=(int)(1150*xpixel);
     yteacher=(int)(150*ypixel);
     teacherwidth=(int)(157*xpixel);
     teacherheight=(int)(450*ypixel);
     xball=(int)(1130*xpixel);
     yball=(int)(260*ypixel);
     ballwidth=(int)(60*xpixel);
     ballheight=(int)(60*ypixel);
     tickwidth=(int)(40*xpixel);
     tickheight=(int)(40*ypixel);
     
     theClassRoomIcon = new ImageIcon(new ImageIcon("Files/Pic/theclassroom.gif").getImage().getScaledInstance(screenW,screenH,Image.SCALE_SMOOTH));
     // findIconsizes overwrites xIconWidth and yIconHeight, so each group of icons is scaled right
     // after the call that sets its size.
     findIconsizes(65,55);
     byeIcon = new ImageIcon(new ImageIcon("Files/Pic/bye.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     playIcon = new ImageIcon(new ImageIcon("Files/Pic/play.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     homeIcon = new ImageIcon(new ImageIcon("Files/Pic/home.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     instructionsIcon = new ImageIcon(new ImageIcon("Files/Pic/instructions.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     // The cancel button reuses the tick picture at button size, while tickIcon is the small 40x40
     // mark placed under counted pictures.
     canceltickIcon=new ImageIcon(new ImageIcon("Files/Pic/tick.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     tickIcon=new ImageIcon(new ImageIcon("Files/Pic/tick.gif").getImage().getScaledInstance(tickwidth,tickheight,Image.SCALE_SMOOTH));
     
     
     findIconsizes(90,70);
     num1GIcon = new ImageIcon(new ImageIcon("Files/Pic/num1G.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     
     findIconsizes(60,60);
     num2YIcon= new ImageIcon(new ImageIcon("Files/Pic/num2Y.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     num2GIcon = new ImageIcon(new ImageIcon("Files/Pic/num2G.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     num2RIcon = new ImageIcon(new ImageIcon("Files/Pic/num2R.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     num3YIcon = new ImageIcon(new ImageIcon("Files/Pic/num3Y.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     
     // Slot 0 of each icon array stays null; icons are indexed by the digit they show, 1 to 9.
     buttonnumYIcon = new ImageIcon[10];
     buttonnumGIcon = new ImageIcon[10];
     buttonnumRIcon = new ImageIcon[10];
     String numberstr;
     findIconsizes(90,70);
     for(int i=1;i<10;i++){
       numberstr=Integer.toString(i);
       buttonnumYIcon[i] = new ImageIcon(new ImageIcon("Files/Pic/numberY"+numberstr+".gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
       buttonnumGIcon[i] = new ImageIcon(new ImageIcon("Files/Pic/numberG"+numberstr+".gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
       buttonnumRIcon[i] = new ImageIcon(new ImageIcon("Files/Pic/numberR"+numberstr+".gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     }    
     
     
     findIconsizes(695,80);  
     buttonsPanelIcon= new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
     
      
     playb=new JButton(playIcon);
     exitb = new JButton(byeIcon);
     homeb=new JButton(homeIcon);
     instructions1b=new JButton(instructionsIcon);
     instructions2b=new JButton(instructionsIcon);
     instructions3b=new JButton(instructionsIcon);
     canceltickb=new JButton(canceltickIcon);
     
     buttonLabel=new JLabel[10];
     textbuttonLabel=new JLabel[10];
     choicebutton=new JButton[10];
     String text1;
     int fontSize=(int)(18*xpixel);
     text1="ΙΣΤΟΡΙΚΟ";
    
     historyb=new JButton(text1);
     historyb.setFont(new Font("Serif",Font.PLAIN, fontSize));
     historyb.setForeground(Color.blue);
     historyb.addActionListener(this);
 
     text1="ΔΙΑΓΡΑΦΗ ΙΣΤΟΡΙΚΟΥ";
     newhistoryb=new JButton(text1);
     newhistoryb.setFont(new Font("Serif",Font.PLAIN, fontSize));
     
     newhistoryb.addActionListener(this);
     newhistoryb.setForeground(Color.blue);

     
     fontSize=(int)(20*xpixel);
     
     text1="ΕΠΙΛΟΓΗ ΟΛΩΝ ΤΩΝ ΑΡΙΘΜΩΝ";
     allb=new JButton(text1);
     allb.setFont(new Font("Serif",Font.PLAIN, fontSize));
     allb.setForeground(Color.blue);
     allb.addActionListener(this);
     
     
      // textbuttonLabel digits are the clickable answers on the play screen and are drawn over the
      // buttonLabel icons; choicebutton digits pick the range on the choice screen.
      for(int i=1;i<10;i++){
        fontSize=54;
        buttonLabel[i]=new JLabel();
        textbuttonLabel[i]=new JLabel(Integer.toString(i));
        textbuttonLabel[i].setForeground(Color.blue);
        textbuttonLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
        textbuttonLabel[i].setVerticalAlignment(SwingConstants.CENTER);
        textbuttonLabel[i].setFont(new Font("Serif",Font.BOLD, fontSize));
        choicebutton[i]=new JButton(buttonnumYIcon[i]);
     }
     
    
     textPanel=new JPanel ();
     textPanel.setSize((int)(260*xpixel),(int)(90*ypixel));
     textPanel.setBackground(Color.yellow);
     
      
     text1Label=new JLabel();
     text2Label=new JLabel();
     text3Label=new JLabel();
     buttonsPanelLabel=new JLabel(buttonsPanelIcon);
     numberLabel=new JLabel[10];
     textnumberLabel=new JLabel[10];
     numsuccessPanel=new JPanel [10];
     numsuccessLabel=new JLabel[10];
     successPanel=new JPanel [10];
     triesPanel=new JPanel [10];
     for(int i=1;i<10;i++){
        fontSize=40;
        textnumberLabel[i]=new JLabel(Integer.toString(i));
        textnumberLabel[i].setForeground(Color.blue);
        textnumberLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
        textnumberLabel[i].setVerticalAlignment(SwingConstants.CENTER);
        textnumberLabel[i].setFont(new Font("Serif",Font.BOLD, fontSize));
     }    
     // Each history row is made of a numberLabel icon with its digit, the successes/tries text on
     // numsuccessPanel, and a bar built from triesPanel with successPanel over it.
     for(int i=1;i<10;i++){
        numberLabel[i]=new JLabel(num3YIcon);
        numsuccessPanel[i]=new JPanel ();
        numsuccessPanel[i].setSize((int)(150*xpixel),(int)(50*ypixel));
        numsuccessLabel[i]=new JLabel();
        numsuccessPanel[i].setBackground(Color.yellow);
        successPanel[i]=new JPanel ();
        triesPanel[i]=new JPanel ();
        triesPanel[i].setSize((int)(350*xpixel),(int)(50*ypixel));
        successPanel[i].setSize((int)(350*xpixel),(int)(50*ypixel));
        successPanel[i].setBackground(Color.green);
        triesPanel[i].setBackground(Color.yellow);
     }
     tickLabel=new JLabel[10];
     for(int i=1;i<10;i++){
        tickLabel[i]=new JLabel(tickIcon);
     }
     
     
     playerLabel = new JLabel [11][10];
     teacherLabel=new JLabel(); 
     ballLabel=new JLabel();  
     // makePlayersLabels replaces teacherLabel and ballLabel with labels that carry their icons,
     // so it has to run before they are added and given listeners below.
     makePlayersLabels();
    
     backgroundLabel=new JLabel(theClassRoomIcon)      ;
     backgroundPanel=new JPanel ();
     historyPanel=new JPanel ();
     
    
    
     choicePanel=new JPanel ();
     choiceinfoPanel=new JPanel ();
     choiceLabel=new JLabel();
     choiceinfoLabel=new JLabel();
     choiceinfoLabel.setForeground(Color.blue);
     choicePanel.setBackground(Color.pink);
     choiceinfoPanel.setBackground(Color.cyan);

     countNumberPanel=new JPanel ();
     countNumberLabel=new JLabel(num1GIcon);
     fontSize=54;    
     textcountNumberLabel=new JLabel();
     textcountNumberLabel.setForeground(Color.blue);
     textcountNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
     textcountNumberLabel.setVerticalAlignment(SwingConstants.CENTER);        
     textcountNumberLabel.setFont(new Font("Serif",Font.BOLD, fontSize));
     countNumberPanel.setBackground(Color.green);
     
     explainPanel =new JPanel ();
     explainPanel.setSize((int)(150*xpixel),(int)(30*ypixel));

     fontSize=(int) (15*xpixel);
     text1="ΕΠΙΤΥΧ. / ΠΡΟΣΠ.";
     explainLabel=new JLabel(text1);
     explainLabel.setFont(new Font("Serif",Font.BOLD, fontSize));
     explainLabel.setForeground(Color.blue);
     

     
     // In a Swing container a component added earlier paints above one added later, so buttons,
     // texts and ticks go in first and the classroom background and the grey panels are added last
     // to stay behind them.
     add(playb);
      playb.addActionListener(this);
     add(exitb);
     exitb.addActionListener(this);
     add(homeb);
     add(canceltickb);
     canceltickb.addActionListener(this);
     add(instructions1b);
     add(instructions2b);
     instructions1b.addActionListener(this);
     instructions2b.addActionListener(this);
     add(instructions3b);
     instructions3b.addActionListener(this);
  
     homeb.addActionListener(this);
     add(text1Label);
     add(text2Label);
     add(text3Label);
     add(textPanel);
     
     
     for(int i=1;i<10;i++){
         add(textnumberLabel[i]);     
         add(numberLabel[i]);     
         add(numsuccessLabel[i]);
         add(numsuccessPanel[i]);
         // successPanel is added before triesPanel so the green share paints over the tries bar in
         // displayHistory.
         add(successPanel[i]);
         add(triesPanel[i]);
         add(textbuttonLabel[i]);
         // Answers are taken from clicks on the digit labels that lie on top of the buttonLabel
         // icons; the icons get no mouse listener.
         textbuttonLabel[i].addMouseListener(new theMouseListener());
         add(buttonLabel[i]);
         add(choicebutton[i]);
         choicebutton[i].addActionListener(this);
         add(tickLabel[i]);
        }
     
     
     add(buttonsPanelLabel);
     
     add(ballLabel);
     ballLabel.addMouseListener(new theMouseListener());
     
     // Every picture label gets a listener so a click on any picture of the current round can put
     // a tick under it.
     for(int i=1;i<11;i++){
        for(int j=1;j<10;j++){
            add(playerLabel[i][j]);
            playerLabel[i][j].addMouseListener(new theMouseListener());
        }    
     }  
     add(teacherLabel);
    
     
     
     choicePanel.add(choiceLabel);     
     choiceinfoPanel.add(choiceinfoLabel);     
     add(textcountNumberLabel);
     add(countNumberLabel);    
     add(choicePanel);
     add(choiceinfoPanel);
     add(countNumberPanel);
     add(historyb);
     add(newhistoryb);
     add(allb);
     add(explainLabel);
     add(explainPanel);
     add(backgroundLabel);
      
     add(backgroundPanel);
     add(historyPanel);
    
     
    
 // Opens on the choice screen; play and exit keep the same place on both screens.
 screenForChoices();
 findtheposition(20,20,65,55);      
 playb.setBounds(xpos,ypos,xwidth,yheight); 
     
 findtheposition(20,85,65,55);      
 exitb.setBounds(xpos,ypos,xwidth,yheight); 
    }     
     
 // fits the 1366x768 layout to the screen, keeping its aspect ratio
 public void adjustscreen()
 {
     int sw,sh;
     ratio=0.56222546F;
     
    Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
    sw=dim.width;
    sh=dim.height;
    float ratiow,ratioh,screenratio,invret=1.7786459F;
    ratiow=1366;
    ratioh=768;
    // If the screen is wider than 1366:768 its height limits the layout and the width is derived
    // from it; otherwise the width limits it. For 1920x1080, 0.5625 is not below ratio, so
    // screenW=1920, screenH=(int)(0.5622*1920)=1079 and then (int)(0.96*1079)=1035, giving xpixel
    // about 1.406 and ypixel about 1.348.
    screenratio=(float)sh/sw;
    if (screenratio<ratio)
    {
        screenH=sh;
        screenW=(int)(invret*screenH);
        // The height is cut to 96% after the width is fixed, so ypixel ends slightly below xpixel.
        screenH=(int)(0.96*screenH);
        xpixel=screenW/ratiow;ypixel=screenH/ratioh;
    }  
    else
    {
        screenW=sw;
        screenH=(int)(ratio*screenW);
        screenH=(int)(0.96*screenH);
        xpixel=screenW/ratiow;ypixel=screenH/ratioh;
    }    
        
 }

   @Override

   public void actionPerformed(ActionEvent event)
   {
          if(event.getSource()==historyb)
             displayHistory();
                 
          if(event.getSource()==newhistoryb)
             initialiseHistory(2);
          
          // Picks the whole range 1 to 9 without touching the choice buttons; the bounds stay
          // until screenForChoices zeroes them.
          if(event.getSource()==allb)
          {
            minPlayersnum=1;
            maxPlayersnum=9;
            playb.setEnabled(true);
            displayTextMessage(minPlayersnum,maxPlayersnum); 
          }   
          // clearScreenOfplay enables play and home, so they are disabled again after
          // screenForPlay; endingAction gives them back when the round is answered correctly.
          if(event.getSource()==playb) 
          {
            fromwhere=2;
            clearScreenOfplay();
            screenForPlay();
            playb.setEnabled(false);
            homeb.setEnabled(false);
            canceltickb.setEnabled(false);
          }   
           if(event.getSource()==homeb) 
           {
            fromwhere=1;
            screenForChoices();
           }   
          // Removes the ticks the user placed on pictures; instructions3b is kept enabled only
          // while such ticks are shown.
          if( event.getSource()==canceltickb)
          {
            canceltickb.setEnabled(false);
            tickison=false;
            for(int i=1;i<10;i++)
                tickLabel[i].setBounds(-1000,0,0,0);
            instructions3b.setEnabled(false);
          }    
          
         if(event.getSource()==instructions1b) 
         {
            // wait is set on the event thread before the thread starts, so ball and answer clicks
            // are refused at once; giveinstructions clears it when its clips end.
            wait=true;     
            theinstruction=1;
            giveinstructions giveinstruct = new giveinstructions ();
            new Thread(giveinstruct).start();     
         }
         if(event.getSource()==instructions2b) 
         {
           wait=true;
           theinstruction=2;
           giveinstructions giveinstruct = new giveinstructions ();
           new Thread(giveinstruct).start();
         } 
         if(event.getSource()==instructions3b) 
         {
           wait=true;
           theinstruction=3;
           giveinstructions giveinstruct = new giveinstructions ();
           new Thread(giveinstruct).start();
         }
         
         if(event.getSource()==exitb) 
         {  
           AppLauncher.returnToEnLoaderAndExit(Ametro1.class,level,case1,page,choice,fromwhereLoader,userId);
         } 
         
         
         // A range takes two clicks, the lower bound first. Example: clicking 3 sets
         // minPlayersnum=3, disables 1, 2 and 4 and enables 8 and 9; clicking 6 then sets
         // maxPlayersnum=6 and disables 5, 7, 8 and 9, giving the range 3 to 6.
         for(int i=1;i<10;i++){
             if(event.getSource()==choicebutton[i])
             {
              // Second click: the buttons below the lower bound and the one just above it are
              // disabled and the lower bound itself is excluded here, so the upper bound is at
              // least minPlayersnum+2 and a range holds at least three numbers.
              if(minPlayersnum>0&maxPlayersnum==0&i!=minPlayersnum)
              {
                 maxPlayersnum=i;
                 choicebutton[i].setIcon(buttonnumGIcon[i]);
                 playb.setEnabled(true);
                 homeb.setEnabled(true);
                 displayTextMessage(minPlayersnum,maxPlayersnum);
                 // minPlayersnum+1 was disabled on the first click, so disabling starts two above
                 // the lower bound.
                 for(int j=minPlayersnum+2;j<i;j++)
                     choicebutton[j].setEnabled(false);
                 for(int j=maxPlayersnum+1;j<10;j++)
                     choicebutton[j].setEnabled(false);
                 
              }  
              // First click: 8 and 9 were kept disabled so the lower bound is at most 7, leaving
              // room for an upper bound two above it.
              if(minPlayersnum==0)
              {
                 choicebutton[8].setEnabled(true);
                 choicebutton[9].setEnabled(true);
                 minPlayersnum=i;
                 choicebutton[i].setIcon(buttonnumGIcon[i]);
                 choicebutton[i+1].setEnabled(false);
                 String s1=Integer.toString(i+2);
                 String text1="ΓΙΑ ΜΕΓΑΛΥΤΕΡΟ, ΚΑΝΤΕ ΚΛΙΚ ΣΕ ΕΝΑΝ ΑΠΟ ΤΟΥΣ ΑΡΙΘΜΟΥΣ "+s1+" - 9";
                 choiceinfoLabel.setText(text1);   
                 for(int j=1;j<i;j++)
                     choicebutton[j].setEnabled(false);
              }
             }   
         }
   }  
    
      public void makePlayersLabels()
      {
        // Loads picture j at 90 design units wide and its own design height, then gives slots 1 to
        // 9 separate labels sharing that icon, since one label can stand in only one place.
        for(int j=1;j<11;j++)
        {
            String str1 =Integer.toString(j);
            String str=("Files/Pic2/picture"+str1+".gif");
            findIconsizes(90,playerheight[j]);
            playerIcon = new ImageIcon(new ImageIcon(str).getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
            for(int i=1;i<10;i++)
            {  
              playerLabel[j][i]=new JLabel(playerIcon);  
            }  
        }
         // The ball starts with ball1Icon; the counting and bounce animations switch it to
         // ball2Icon and back.
         findIconsizes(157,450);
         teacherIcon = new ImageIcon(new ImageIcon("Files/Pic/teacher.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
         findIconsizes(60,60);
         ball1Icon = new ImageIcon(new ImageIcon("Files/Pic/ball1.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
         ball2Icon = new ImageIcon(new ImageIcon("Files/Pic/ball2.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));
         ballLabel = new JLabel(ball1Icon);
         teacherLabel=new JLabel(teacherIcon); 
       
       } 
      public boolean isinsel(int sel)
      {
        // Scans slots 0 to 9; free slots hold 0, which never equals a picture number.
        for(int i=0;i<10;i++)
         if(theselectionnum[i]==sel)
            return true;
        return false;
      }
      /**
       * Picks the picture kind for a round so that each cycle of ten rounds shows every picture
       * once.
       */
      public int theselection()   
      {
        int sel=0;    
        Random rand = new Random();     
        boolean isin=true;
        // Redraws until a picture not used in the current cycle comes up. At most nine are listed
        // when this runs, because the list is cleared as soon as the tenth is added, so the loop
        // always finds one.
        while(isin)
        {
            sel=1+rand.nextInt(10);
            isin=isinsel(sel);
        }
        if(allselections<10)    
          theselectionnum[allselections++]=sel;
        if(allselections==10)
        {
            allselections=0;
            for(int i=0;i<10;i++)
                theselectionnum[i]=0;
        }    
        return  sel;
      }
      public boolean isnotperfect(int a,int b,int c)
      {
         // True means reject: a matches one of the last two counts. Unset memories are 0 and never
         // match, since counts start at 1.
         if(a==b)
             return true;
         if(a==c)
             return true;   
     
      return false;  
     }
      public int theplayersnum(int b,int c)   
      {
        int z,temp; 
        float maxtries;
        float[] triesratio=new float[10];    
         
        // Reloads tries and successes from the file so the weights reflect the latest saved
        // results.
        readHistoryFile();
        maxtries=0;
        // maxtries is the highest try count inside the range; triesratio is each number's share of
        // it, or 1 for all of them when nothing in the range has been tried yet.
        for(z=minPlayersnum;z<maxPlayersnum+1;z++) 
           if(maxtries < tries[z]) maxtries=tries[z];
        for(z=minPlayersnum;z<maxPlayersnum+1;z++)   
           if(maxtries > 0) {  
           triesratio[z]=(float)tries[z]/maxtries;}
              else triesratio[z]=1;    
         
        for(z=minPlayersnum;z<maxPlayersnum+1;z++) 
        {
          // 2 marks a number never tried; a rate computed from recorded counts is at most 1.
          probabilitycorrect[z]=2;    
          if(tries[z]>0)
           probabilitycorrect[z]=(float)successes[z]/tries[z]; 
        }
        
        for(int p=1;p<201;p++)
           numbertochoice[p]=0;   
        int kvalid=0;    
        
        // each number gets more entries the more often it was missed and the less often it was tried;
        // numbers never tried get 15 entries
        for(z=minPlayersnum;z<maxPlayersnum+1;z++) 
         {  
            // Example with maxtries 8: a number tried 4 times with 2 successes gets
            // (int)(10*0.5)+2=7 entries plus (int)(10*0.5)=5 for its few tries, 12 in all; one
            // tried 8 times with 8 successes gets 2+0=2. At most 22 per number, so nine numbers
            // need at most 198 of the 200 slots.
            if(probabilitycorrect[z]!=2)
            {   
              temp=(int)(10*(1-probabilitycorrect[z]))+2;
              for(int p1=1;p1<temp+1;p1++)
                  numbertochoice[kvalid+p1]=z;
              kvalid=kvalid+temp;
              temp=(int)(10*(1-triesratio[z])) ;
              for(int p1=1;p1<temp+1;p1++)
                  numbertochoice[kvalid+p1]=z; 
              kvalid=kvalid+temp;
            }  
            
            if(probabilitycorrect[z]==2)
            {
              for (int j=1;j<16;j++)
                 numbertochoice[kvalid+j]=z;
              kvalid=kvalid+15;  
            }
          }   

       
        int y=0;
        Random rand = new Random();   
        boolean isnot=true; 
        while(isnot)
        {
           // nextInt(kvalid) gives 0 to kvalid-1 while the table is filled from slot 1, hence the
           // +1. Draws repeat while they match one of the last two counts, so a count never comes
           // up twice within three consecutive rounds.
           temp=rand.nextInt(kvalid);
           y=numbertochoice[temp+1]; 
           isnot=isnotperfect(y,b,c);
         
        }   
        return y;
      }
      
      public void findtheposition(int xp,int yp,int xw,int yh)  
      {
        // Example: with xpixel 1.4056 and ypixel 1.3477, findtheposition(20,20,65,55) sets
        // xpos=28, ypos=26 and xwidth=91.
        xpos=(int)(xp*xpixel);
        ypos=(int)(yp*ypixel);
        xwidth=(int)(xw*xpixel);
        yheight=(int)(yh*ypixel);
        return;
      }    

      public void findIconsizes(int xw,int yh)
      {
        // Same scaling as findtheposition but for an icon size only; the values hold until the
        // next call.
        xIconWidth=(int)(xw*xpixel);
        yIconHeight=(int)(yh*ypixel);
        return;
      }    
      
      public void imagesrun()
      {     
        // Picture first, then the count, with the previous two counts passed in to be avoided.
        selection=theselection();
        playersnum=theplayersnum(previous1,previous2);
        // Shifts the memory of recent counts: the first round fills previous1, the second moves it
        // to previous2, and from then on both shift every round. The first if runs only when both
        // are set, after which the later tests see nonzero values and do nothing.
        if(previous1>0&previous2>0)
        {  
            previous2=previous1;
            previous1=playersnum;
        }
        if(previous1==0) previous1=playersnum;
        else    
        if(previous2==0)
        {
         previous2=previous1;
         previous1=playersnum;
        }
   
        // Per-round flags are cleared before PlayersIn starts; PlayersIn sets wait again at once
        // while the pictures arrive.
        wait=false;
        tickison=false;
        hastakenhelp=false;
        answerisgiven=false;
        givenanswerwrong=false;
        // Row geometry shared with PlayersIn, Teacheraction and the picture clicks; interval is
        // the distance between neighbouring pictures.
        xplayer=(int)(1000*xpixel); 
        yplayer=(int)(300*ypixel); 
        interval=(int)(95*xpixel);
        playerwidth=(int)(90*xpixel);
        plheight=(int)(playerheight[selection]*xpixel);
        // Shifts the row left when fewer than nine pictures are shown so it stays centred on the
        // nine-slot span. With xpixel 1 and 4 pictures, tocenter=5*95/2=237, putting picture 1 at
        // x 763 and picture 4 at 478.
        tocenter=(int)(xpixel*(9-playersnum)*interval/2);
        PlayersIn pin;
        pin = new PlayersIn ();
        new Thread(pin).start();
      }     
     
      public void clearHistoryDisplay(int mode)
      {
        // Only mode 1 does anything: it moves the nine history rows and the legend off-screen,
        // which hides them under the null layout.
        if(mode==1)                
        {
            for(int i=1;i<10;i++){
                textnumberLabel[i].setBounds(-400,0,50,50);
                numberLabel[i].setBounds(-400,0,50,50);
                numsuccessPanel[i].setBounds(-400,0,50,50);
                numsuccessLabel[i].setBounds(-400,0,50,50);
                successPanel[i].setBounds(-400,0,50,50);
                triesPanel[i].setBounds(-400,0,50,50);
                
          }
            explainPanel.setBounds(-1000,0,0,0);
            explainLabel.setBounds(-1000,0,0,0);
            return;
        }    
        
      }
      public void displayTextMessage(int p1,int p2)
      {

        String text1,t1;   
        findtheposition(410,340,240,90);
        textPanel.setBounds(xpos,ypos,xwidth,yheight);   
        
        findtheposition(420,340,240,30);
        text1Label.setBounds(xpos,ypos,xwidth,yheight);   
        findtheposition(420,370,240,30);
        text2Label.setBounds(xpos,ypos,xwidth,yheight);   
        findtheposition(420,400,240,30);
        text3Label.setBounds(xpos,ypos,xwidth,yheight);   
          
        int fontSize=(int) (18*xpixel);
        text1Label.setFont(new Font("Serif",Font.BOLD, fontSize));
        text1="ΘΑ ΓΙΝΕΙ ΕΞΑΣΚΗΣΗ ";
        text1Label.setText(text1);
        text1Label.setForeground(Color.blue);
        // Size of the range: p1=3, p2=6 gives 4, and the third line then lists 3, 4, 5, 6.
        t1=Integer.toString(p2-p1+1);
        text2Label.setFont(new Font("Serif",Font.BOLD, fontSize));
        text1=" ΜΕ "+t1+ " ΑΡΙΘΜΟΥΣ";
        text2Label.setText(text1);
        text2Label.setForeground(Color.blue);
        
        fontSize=(int) (22*xpixel);
        text3Label.setFont(new Font("Serif",Font.BOLD, fontSize));
        text3Label.setForeground(Color.blue);
        text1="  ";
    
        for(int i=p1;i<p2+1;i++)
        {
           text1=text1+Integer.toString(i);
           if(i<p2)text1=text1+", ";
        } 
        text3Label.setText(text1);
      }
     
     
     
      public void screenForChoices()
      {
        
        clearHistoryDisplay(1);
        // Zeroing both bounds makes the next choice click act as the lower bound.
        minPlayersnum=0;maxPlayersnum=0;
        playb.setEnabled(false);
        homeb.setBounds(-1000,0,0,0);
        canceltickb.setBounds(0,0,0,0);
        instructions1b.setBounds(-1000,0,0,0);
        instructions2b.setBounds(-1000,0,0,0);
        instructions3b.setBounds(-1000,0,0,0);
        
        
        
        for(int i=1;i<10;i++)
        { 
            for(int j=1;j<11;j++)
            playerLabel[j][i].setBounds(-1000,0,0,0);
            buttonLabel[i].setBounds(-1000,0,0,0);
            textbuttonLabel[i].setBounds(-1000,0,0,0);
            
        }
        // The classroom background moves off-screen and the two grey panels split the window into
        // a choice half and a history half.
        backgroundLabel.setBounds(-3000,0,screenW,screenH);
        textPanel.setBounds(-1000,0,200,90);
        teacherLabel.setBounds(-1000,0,0,0);
        backgroundPanel.setBounds(0,0,screenW/2,screenH);
        backgroundPanel.setBackground(Color.gray);
        historyPanel.setBackground(Color.lightGray);
        historyPanel.setBounds(screenW/2,0,screenW/2,screenH);
       
        findtheposition(-20,260,60,55);
        // Buttons sit 65 design units apart, the first at design x 45 (-20 plus one step).
        int step=(int)(65*xpixel);
        for(int i=1;i<10;i++)
        { 
            choicebutton[i].setBounds(xpos+i*step,ypos,xwidth,yheight);
            choicebutton[i].setEnabled(true);
            choicebutton[i].setIcon(buttonnumYIcon[i]);
                           
        }
        // Only 1 to 7 can start a range.
        choicebutton[8].setEnabled(false);
        choicebutton[9].setEnabled(false);
        findtheposition(30,180,600,30);
        choicePanel.setBounds(xpos,ypos,xwidth,yheight);  
        findtheposition(30,210,600,30);
        choiceinfoPanel.setBounds(xpos,ypos,xwidth,yheight);  
       
        int fontSize=(int)(17*xpixel);
        choiceLabel.setFont(new Font("Serif",Font.BOLD, fontSize));
        choiceLabel.setForeground(Color.blue);
        choiceLabel.setText("ΕΠΙΛΕΞΤΕ ΑΡΙΘΜΟΥΣ ΓΙΑ ΕΞΑΣΚΗΣΗ");
        choiceinfoLabel.setFont(new Font("Serif",Font.BOLD, fontSize));
        choiceinfoLabel.setForeground(Color.blue);
        choiceinfoLabel.setText("ΓΙΑ ΜΙΚΡΟΤΕΡΟ, ΚΑΝΤΕ ΚΛΙΚ ΣΕ ΕΝΑΝ ΑΠΟ ΤΟΥΣ ΑΡΙΘΜΟΥΣ 1-7"); 
        findtheposition(40,350,350,40);
        allb.setBounds(xpos,ypos,xwidth,yheight); 
        
        findtheposition(740,20,150,30); 
        historyb.setBounds(xpos,ypos,xwidth,yheight); 
        
        findtheposition(910,20,250,30); 
        newhistoryb.setBounds(xpos,ypos,xwidth,yheight); 
        
    }   
      public void clearScreenOfplay() 
      {                            
            // Hides the previous round's pictures, answer row, ticks, ball and counter, and turns
            // the answer icons back to yellow after endingAction or endingbAction coloured one.
            for(int i=1;i<10;i++)
            {
                 for(int j=1;j<11;j++)
                    playerLabel[j][i].setBounds(-1000,0,0,0);
                 buttonLabel[i].setBounds(-1000,0,0,0);
                 textbuttonLabel[i].setBounds(-1000,0,0,0);
                 
                 buttonLabel[i].setIcon(num2YIcon);
                 tickLabel[i].setBounds(-1000,0,0,0);
            }
            buttonsPanelLabel.setBounds(-1000,0,0,0);
            ballLabel.setBounds(-1000,0,0,0);
            countNumberLabel.setBounds(-1000,0,0,0);
            textcountNumberLabel.setBounds(-1000,0,0,0);
            
            playb.setEnabled(true);
            homeb.setEnabled(true);
       }
     
      public void screenForPlay()
      {
        
          clearHistoryDisplay(1);
           
           // Hides every part of the choice screen, including any history display.
           backgroundPanel.setBounds(-3000,0,0,0);
           historyPanel.setBounds(-3000,0,0,0);
           choicePanel.setBounds(-3000,0,0,0);
           historyb.setBounds(-400,0,0,0);
           newhistoryb.setBounds(-400,0,0,0);  
           allb.setBounds(-400,0,0,0);
           choiceinfoPanel.setBounds(-3000,0,0,0);
           textPanel.setBounds(-1000,0,0,0); 
           text1Label.setBounds(-1000,0,0,0); 
           text2Label.setBounds(-1000,0,0,0); 
           text3Label.setBounds(-1000,0,0,0);
           for(int i=1;i<10;i++)
           {
              // Choice buttons shrink to zero size instead of being disabled; screenForChoices
              // restores their bounds and icons.
              choicebutton[i].setBounds(0,0,0,0);
              choicebutton[i].setEnabled(true);
           }
           backgroundLabel.setBounds(0,0,screenW,screenH);
           
           findtheposition(20,150,65,55);  
           homeb.setBounds(xpos,ypos,xwidth,yheight); 
           
           findtheposition(20,215,65,55);  
           instructions1b.setBounds(xpos,ypos,xwidth,yheight); 
           
           findtheposition(95,215,65,55);  
           instructions2b.setBounds(xpos,ypos,xwidth,yheight); 
           
           findtheposition(20,280,65,55);  
           canceltickb.setBounds(xpos,ypos,xwidth,yheight); 
           
           findtheposition(95,280,65,55);  
           instructions3b.setBounds(xpos,ypos,xwidth,yheight); 
           // Starts the round once the play layout is in place.
           imagesrun();
          

           
   
     }
     
      public void  closefile()
      {
        if(output != null){ 
             output.close();output=null;}
      }
      
      public void initialiseHistory(int iCase)
      {
          
          
            // Hides any history display, zeroes the counts in memory and writes nine "0,0" lines,
            // so a later read finds a record for each number.
            for(int i=1;i<10;i++)
            {
                 textnumberLabel[i].setBounds(-400,0,50,50);
                 numberLabel[i].setBounds(-400,0,50,50);
                 numsuccessPanel[i].setBounds(-400,0,50,50);
                 numsuccessLabel[i].setBounds(-400,0,50,50);
                 successPanel[i].setBounds(-400,0,50,50);
                 triesPanel[i].setBounds(-400,0,50,50);
                 
            }
            explainLabel.setBounds(-1000,0,0,0);
            explainPanel.setBounds(-1000,0,0,0);
            for (int i=0;i<10;i++)
            {
                successes[i]=0;    
                tries[i]=0;    
            }
            // readhistoryfile and readRecords come here when the file cannot be opened or holds no
            // records, which recreates it with zero counts.
            HistoryData histo1=new HistoryData();
            histo1.openfile();
            for(int i=1;i<10;i++)
               histo1.addRecord(0,0);       
            histo1.closefile();
      }
      public void Dealwritehistoryfile(int iCase,int i)
      {
        // Read-modify-write: the file is reloaded first so the update builds on the saved counts.
        // iCase 1 adds a try and a success, any other value only a try; 5 tries and 3 successes
        // for number 4 become 6/4 after a correct answer or 6/3 after a wrong one.
        readHistoryFile();
        tries[i]=tries[i]+1;
        if(iCase==1)
        successes[i]=successes[i]+1;
        writeHistoryFile(10);
      }  
     
     
      /**
       * Shows each number with successes / tries, and a bar whose green part is the success share;
       * the rest is red once a try has missed, and the bar is all yellow before any try.
       */
      public void displayHistory()
      {
        String text,text1;
        int Space;
        readHistoryFile();
        
        // explainLabel reuses the panel's row and size but starts 10 design units further right.
        findtheposition(790,70,150,30);
        explainPanel.setBounds(xpos,ypos,xwidth,yheight);
        
        xpos=(int)(800*xpixel);
        explainLabel.setBounds(xpos,ypos,xwidth,yheight);
        
        Space=(int)(60*ypixel);
        int fsize=(int)(24*xpixel);  
        
        // Rows are Space apart, starting at design y 135 for the icons and 138 for the texts and
        // bars.
        for(int i=1;i<10;i++)
        {
          findtheposition(720,135,48,40);
          numberLabel[i].setBounds(xpos,ypos+(i-1)*Space,xwidth,yheight);
          
          text=Integer.toString(i);
          textnumberLabel[i].setText(text);
          textnumberLabel[i].setBounds(xpos,ypos+(i-1)*Space,xwidth,yheight);
            
          findtheposition(790,138,150,34);
          numsuccessPanel[i].setBounds(xpos,ypos+(i-1)*Space,xwidth,yheight);
          text=Integer.toString(successes[i]); 
          text1=Integer.toString(tries[i]);
          

          numsuccessLabel[i].setFont(new Font("Serif",Font.BOLD, fsize));
          text=" "+text+" / "+text1+" ";
          // Rough text width of 10 design units per character, used to centre the text in the
          // 150-wide panel: " 3 / 5 " has 7 characters, so xpos moves right by 75-35=40 design
          // units.
          float length=text.length();
          length=length*xpixel*10;
          numsuccessLabel[i].setText(text);  
          xpos=xpos+(int)(75*xpixel-length/2);
          numsuccessLabel[i].setBounds(xpos,ypos+(i-1)*Space,xwidth,yheight);
          numsuccessLabel[i].setForeground(Color.blue);
            
          findtheposition(960,138,350,34);
          triesPanel[i].setBounds(xpos,ypos+(i-1)*Space,xwidth,yheight);
          // The green bar is hidden first so a number with no tries shows only the yellow bar.
          successPanel[i].setBounds(-1000,0,0,0);
          triesPanel[i].setBackground(Color.yellow);
          if(tries[i]>0)
          {
            float right=successes[i],tried=tries[i];
            if(tried>right)
               triesPanel[i].setBackground(Color.red);
          
            // The green width is the success share of the whole bar: with xpixel 1, 3 successes in
            // 4 tries on the 350-unit bar gives 262 units over the red background.
            int xright=(int)(right/tried*xwidth);
            successPanel[i].setBounds(xpos,ypos+(i-1)*Space,xright,yheight);
 
          }  
        }  
      }       
 
      /**
       * Reads and writes the history file named by filenameSt, one "tries,successes" line per
       * number 1 to 9; it works on the frame's tries, successes and input fields and keeps only
       * its own Formatter.
       */
      class HistoryData
 { 
  private Formatter output; 
  
  public int  openfile()
  {
      try{    // open the file
           File fileObj = DataPaths.getDataFile("Files/"+filenameSt);  
           // Formatter on a File creates it or truncates an existing one, so every write replaces
           // the whole history. On failure output is null and addRecord then writes nothing.
           output = new Formatter(fileObj);//Send file to Formatter
           return 0;        
         }
         catch(Exception e){output=null;return 1;}
  }   
  public void  closefile()
  {
        if(output != null) 
             output.close();
  }
 
 public int  openfileRead()
  {
      try{    // open the file
           File filename1 = DataPaths.getDataFile("Files/"+filenameSt);  
           // The reader goes into the frame's input field, where readRecords picks it up.
           input = new Scanner(filename1,"UTF-8");
           return 0;        
         }
         catch(FileNotFoundException e){input=null;return 1;}
  }   
  public void  closefileRead()
  {
        if(input != null) 
             input.close();
  }
 
  public void readhistoryfile()
      {
       // A file that cannot be opened sends control to initialiseHistory, which writes a zeroed
       // file and zeroes the arrays.
       if(openfileRead()==0)
        {
            readRecords();
            closefileRead();
        }
       else   
         initialiseHistory(1); 
   }  
  public void writehistoryfile(int endnumber)
      {
       openfile();
       // Records 1 to endnumber-1, in the same order readRecords assigns them.
       for (int k=1;k<endnumber;k++)
          addRecord(tries[k],successes[k]);
       closefile();
   }  
  // each non-empty line holds "tries,successes" for the numbers 1 to 9
  public void readRecords()
  {
         String text;       
         if(input==null){
            initialiseHistory(1); 
            return;}
        int pos=0;  
        int m=0;
        while(input.hasNextLine())
         {
            text=input.nextLine();
            // Blank lines are skipped without using up a number; a line without a comma uses up
            // its number but leaves its counts unchanged.
            if (text.length() == 0) continue;
            // Example: lines "4,2" then "0,0" set tries[1]=4, successes[1]=2 and zero both counts
            // of number 2.
            m++;  
            pos = text.indexOf(',');
            if(pos<0) continue;
            tries[m]=Integer.parseInt(text.substring(0,pos).trim());
            successes[m]=Integer.parseInt(text.substring(pos+1).trim());
        }
        // A file with no non-empty lines is handled like a missing one and rewritten with zeros.
        if(m==0)
        {
          initialiseHistory(1); 
          return;}
  } // end method 
  public void addRecord(int t,int s)
  {
         try 
         {
          if (output != null)
           {
              // Tries first, matching the order readRecords reads.
              output.format("%d,%d%n", t,s);
           }
         }
         catch(Exception e){};    
  }  
  }
  
         /**
          * Runs on its own thread, since its sleeps would otherwise hold up the Swing event
          * thread.
          */
         class PlayersIn implements Runnable 
         { 
          public void run() 
           {  
            // Set again because imagesrun cleared it just before starting this thread; it stays
            // set until the prompts have played, so no answer or ball click is taken while the
            // pictures arrive.
            wait=true;
            instructions1b.setEnabled(false);
            instructions2b.setEnabled(false);
            instructions3b.setEnabled(false);   
            
            int j=1;
            try 
            {
               
             // One picture of the chosen kind appears every 200 ms, from the right-most slot
             // leftwards.
             for(j=1;j<playersnum+1;j++){
              Thread.sleep(200);
              playerLabel[selection][j].setBounds(xplayer-(j-1)*interval-tocenter,yplayer,playerwidth,plheight);
             }
              
           teacherLabel.setBounds(xteacher,yteacher,teacherwidth,teacherheight);
           ballLabel.setBounds(xball,yball,ballwidth,ballheight);
           buttonstep=(int)(75*xpixel);
           findtheposition(270,560,690,80);
           // The answer row: nine icons 75 design units apart, the first at design x 285, disabled
           // until the prompt ends; the digits over them are guarded by wait instead.
           buttonsPanelLabel.setBounds(xpos,ypos,xwidth,yheight);
           findtheposition(210,570,60,60);
           for(int i=1;i<10;i++)    
           {
            buttonLabel[i].setBounds(xpos+i*buttonstep,ypos,xwidth,yheight); 
            textbuttonLabel[i].setBounds(xpos+i*buttonstep,ypos,xwidth,yheight); 
           }
           for(int i=1;i<10;i++) buttonLabel[i].setEnabled(false); 
           Thread.sleep(800);
           String SoundHowmany="Files/ASounds/howmany.wav";
           // Picture 1 gets its own prompt clip; the number clips likewise switch to the NF set
           // for picture 1 with counts 1, 3 and 4.
           if(selection==1)SoundHowmany="Files/ASounds/fhowmany.wav";
           Sound.play(SoundHowmany);           
           Thread.sleep(1600);
           Sound.play("Files/ASounds/O"+Integer.toString(selection)+".wav");             
           Thread.sleep(800);
           wait=false;
           instructions1b.setEnabled(true);
           instructions2b.setEnabled(true);
           for(int i=1;i<10;i++) buttonLabel[i].setEnabled(true); 
           } 
           catch (Exception ex) {;}
           }

 }
 
      /**
       * Counting help started by a ball click: the ball arcs from the teacher to picture 1 and
       * then hops along the row, ticking and naming each count in turn.
       */
      class Teacheraction implements Runnable 
   { 
      public void run() 
      {  
           // Removes the user's own ticks so only the counting ticks show.
           for(int i=1;i<10;i++)
                  tickLabel[i].setBounds(-1000,0,0,0);
           
           hastakenhelp=true;
           int step1,step2,step3,x=0,y=0,n,step;
           try 
            {
                  
           instructions1b.setEnabled(false);
           instructions2b.setEnabled(false);
           instructions3b.setEnabled(false);
           canceltickb.setEnabled(false);
           tickison=false;   
           Thread.sleep(1000);
           x=xball;y=yball;        
           // n equals tocenter from imagesrun, so firstplayermiddle is the x of picture 1.
           n=(int)(xpixel*(9-playersnum)*interval/2);
           firstplayermiddle=xplayer-n;
           float width1,height1;
           width1=xpixel*10;
           height1=ypixel*10;   
           // step1 is the number of 10-unit moves from the ball to picture 1 and step2 half of it
           // rounded up; height1 spreads a climb of about 60 design units over step2. With xpixel
           // 1 and 4 pictures: (1130-763)/10=36, step2=18, height1=3.33, so 17 moves up end near x
           // 960, y 204.
           step1=(int)((xball-firstplayermiddle)/width1);
           step2=(step1+1)/2;
           Thread.sleep(200);
           if(step2>0)
             height1=60*ypixel/step2;
           // the ball flies up from the teacher, then down to the first player
           for(int i=1;i<step2;i++) 
           {
             x=xball-(int)(i*width1);
             y=yball-(int)(i*height1);
             ballLabel.setBounds(x,y,ballwidth,ballheight);
             Thread.sleep(20);
            }
           // The descent starts from the top of the arc.
           xball=x; yball=y; 
           for(int i=1;i<step2;i++) 
           {
             step3=step2-i;
             // Two moves before landing, the counter shows 1, the ball icon changes, picture 1
             // gets its tick and its number clip plays.
             if(step3==2)
             {
                  x=(int)(600*xpixel);
                  y=(int)(170*ypixel);
                  int countwidth=(int)(90*ypixel);  
                  step=(int)(70*ypixel);
                 textcountNumberLabel.setText("1");
                 countNumberLabel.setBounds(x,y,countwidth,step);
                 textcountNumberLabel.setBounds(x,y,countwidth,step);
                 ballLabel.setIcon(ball2Icon); 
                 x=xplayer-n+(int)((playerwidth-tickwidth)/2f);
                 y=yplayer+(int)(ypixel*playerheight[selection]);
                 tickLabel[1].setBounds(x,y,tickwidth,tickheight);
                 
                 if(selection!=1)
                   Sound.play("Files/Sounds/N1.wav");
                 else
                   Sound.play("Files/Sounds/NF1.wav");
            }
              x=xball-(int)(i*width1);
                  y=yball+(int)(i*height1);
                  ballLabel.setBounds(x,y,ballwidth,ballheight);
                  Thread.sleep(20);
            }
           xball=x; yball=y; 
           // Each hop is step moves of 2 units up-left and step-1 moves down-left; with interval
           // 95, step is 23, covering about 90 units before the ball is snapped onto the next
           // picture.
           step=interval/4;   
          // the ball hops from player to player, counting each one
          if(playersnum>1)
          for(int i=2;i<playersnum+1;i++) 
          {
            width1=2f*xpixel;
                height1=2f*ypixel;
            for(int j=1;j<step+1;j++) 
            {
              if(j==5)
                 ballLabel.setIcon(ball1Icon); 
              x=xball-(int)(j*width1);
              y=yball-(int)(j*height1);
              ballLabel.setBounds(x,y,ballwidth,ballheight);
              Thread.sleep(20);
             }
            yball=y;
            for(int j=1;j<step;j++) 
            {
              step1=step-j;
              
              
              // Five moves before landing, the counter shows i, picture i gets its tick and its
              // number clip plays.
              if(step1==5)
              {
                  textcountNumberLabel.setText(Integer.toString(i));
                  ballLabel.setIcon(ball2Icon); 
                  x=xplayer-(i-1)*interval+(int)((playerwidth-tickwidth)/2f)-n;
                  y=yplayer+(int)(ypixel*playerheight[selection]);
                  tickLabel[i].setBounds(x,y,tickwidth,tickheight);
                  String path="Files/Sounds/N";
                  if((selection==1)&(i==1|i==3|i==4))path="Files/Sounds/NF";
                  Sound.play(path+Integer.toString(i)+".wav");
          
              }
              x=xball-(int)((step+j)*width1);
              y=yball+(int)(j*height1);
              ballLabel.setBounds(x,y,ballwidth,ballheight);
              Thread.sleep(20);
             }
            // Snaps the ball onto picture i so rounding in the hops does not build up, and yball
            // goes back to rest height for the next hop.
            x=xplayer-(i-1)*interval+(int)(xpixel*playerwidth/4f)-n;
            y=y+(int)(height1);
            ballLabel.setBounds(x,y,ballwidth,ballheight);
            Thread.sleep(10);
            xball=x;
            yball=(int)(260*ypixel);
           }
           // After the last count the answer prompt plays, the counter and ticks are removed and
           // the ball returns to its start so it can be clicked again.
           Thread.sleep(1000);
           Sound.play("Files/Sounds/answernow.wav");           
           Thread.sleep(1900);
           countNumberLabel.setBounds(-1000,0,0,0);
           textcountNumberLabel.setBounds(-1000,0,0,0);
           xball=(int)(1130*xpixel);
           yball=(int)(260*ypixel);
           ballLabel.setBounds(xball,yball,ballwidth,ballheight);

           // hastakenhelp stays true, so a correct answer in this round is not counted as a
           // success.
           wait=false;
           answerisgiven=false;
           for(int i=1;i<10;i++)
              tickLabel[i].setBounds(-1000,0,0,0);
           instructions1b.setEnabled(true);
           instructions2b.setEnabled(true);
           } 
           catch (Exception ex) {;}
           }

   }
      /**
       * Correct-answer sequence started from theMouseListener.
       */
      class endingAction implements Runnable 
   { 
      public void run() 
      {  
           
           int j1,y1,bouncestep;
           instructions1b.setEnabled(false);
           instructions2b.setEnabled(false);
           instructions3b.setEnabled(false);
           canceltickb.setEnabled(false);
           for(int i=1;i<10;i++)
              tickLabel[i].setBounds(-1000,0,0,0);
           // A correct answer after the counting help leaves the history unchanged; otherwise a
           // try and a success are recorded for the count.
           if(!hastakenhelp)
            Dealwritehistoryfile(1,playersnum);
           
           try
           { 
              
            y1=yball;
            // The right answer's icon turns green; clearScreenOfplay turns it back to yellow at
            // the end.
            buttonLabel[playersnum].setIcon(num2GIcon);    
            if(hastakenhelp)
            {
                String path="Files/Sounds/N";
                if((selection==1)&(playersnum==1|playersnum==3|playersnum==4))path="Files/Sounds/NF";
                Sound.play(path+Integer.toString(playersnum)+".wav");
                Thread.sleep(800);
                Sound.play("Files/Sounds/correct.wav");
                
            }
            else 
            {
                Sound.play("Files/Sounds/bravo.wav");
                Thread.sleep(800);
                Sound.play("Files/ASounds/are.wav");
                Thread.sleep(600);
                String path="Files/Sounds/N";
                if((selection==1)&(playersnum==1|playersnum==3|playersnum==4))path="Files/Sounds/NF";
                Sound.play(path+Integer.toString(playersnum)+".wav");
                
                bouncestep=(int)(8*ypixel);
                // Bounce of 33 frames up and 34 down by bouncestep, switching the ball icon every
                // four frames; the ball is then put back at yball.
                for(int i=1;i<68;i++)
                {
                    Thread.sleep(20);
                    int k=i/4;
                    if(k % 2==0)
                      ballLabel.setIcon(ball2Icon);
                    else
                      ballLabel.setIcon(ball1Icon);
                     if(i<34)
                         j1=-bouncestep;
                     else    
                         j1=bouncestep;
                     y1=y1+j1;
                     ballLabel.setBounds(xball,y1,ballwidth,ballheight);
                }
                 
            }
            ballLabel.setBounds(xball,yball,ballwidth,ballheight);
            Thread.sleep(500);
            // The round ends here: play is re-enabled and the screen cleared, so the next round
            // starts from the play button.
            playb.setEnabled(true);
            wait=false;
            clearScreenOfplay();
           }
           catch (Exception ex){}    
     }
   }
 
      
            
      /**
       * Plays the instruction clips chosen by theinstruction, with the instruction buttons
       * disabled meanwhile.
       */
      class giveinstructions implements Runnable 
      { 
           public void run() 
           {  
           try 
            {
           instructions1b.setEnabled(false);
           instructions2b.setEnabled(false);
           instructions3b.setEnabled(false);   
           canceltickb.setEnabled(false);
           Thread.sleep(100);
           String path;
  
           // Clip 2 is followed by the sta clip, or stis for picture 1 with a longer pause, and
           // then the O clip of the current picture.
           if(theinstruction==1)
           {
              path="Files/ASounds/helpball.wav";
              Sound.play(path);
              Thread.sleep(2000);
           }
           if(theinstruction==2) 
            {
                path="Files/ASounds/helpcount.wav";
                Sound.play(path);
                Thread.sleep(3000);
                path="Files/ASounds/sta.wav";
                if(selection==1) path="Files/ASounds/stis.wav";
                Sound.play(path);
                if(selection==1) Thread.sleep(750);
                else Thread.sleep(350);     
                path="Files/ASounds/O"+Integer.toString(selection)+".wav";             
                Sound.play(path);
               }
           if(theinstruction==3)
            {
                path="Files/Sounds/svisounni.wav";
                Sound.play(path);
                Thread.sleep(3000);
               }
           instructions1b.setEnabled(true);
           instructions2b.setEnabled(true);
           // instructions3b and canceltickb come back only while user ticks are shown, matching
           // what theMouseListener enabled.
           if(tickison)
            {
                instructions3b.setEnabled(true);
                canceltickb.setEnabled(true);
            }  
           } 
           catch (Exception ex) {;}
           // Cleared after the try, so the game is unlocked even when a clip or sleep fails.
           wait=false; 
      }
      }        
         
          /**
           * Wrong-answer sequence; thecase is the count that was asked, and givenanswer the digit
           * clicked.
           */
          class endingbAction implements Runnable 
   { 
      private final HistoryData history;
      private final  int thecase;
      
      public endingbAction(HistoryData histon,int thec) 
       {
              history=histon;
              thecase=thec;
          }  


      public void run() 
      {  
            
            // Marks the wrong digit red, then records a try without a success for the asked count,
            // not for the digit clicked.
            buttonLabel[givenanswer].setIcon(num2RIcon);
            
            Dealwritehistoryfile(2,thecase);
         
            try 
            {
                
                instructions1b.setEnabled(false);
                instructions2b.setEnabled(false);
                instructions3b.setEnabled(false);
                canceltickb.setEnabled(false);
                for(int i=1;i<10;i++)
                   tickLabel[i].setBounds(-1000,0,0,0);
            
                Thread.sleep(100);           
                Sound.play("Files/ASounds/theyarenot.wav");
                Thread.sleep(1000);
                String path="Files/Sounds/N";
                if((selection==1)&(givenanswer==1|givenanswer==3|givenanswer==4))path="Files/Sounds/NF";
                Sound.play(path+Integer.toString(givenanswer)+".wav");
                Thread.sleep(600);
                Sound.play("Files/Sounds/again.wav");
                
                Thread.sleep(1000);
                instructions1b.setEnabled(true);
                instructions2b.setEnabled(true);
            }
            catch (Exception ex) {;}
             // Cleared outside the try so answering resumes even if a clip or sleep fails; the
             // same pictures stay up for another attempt.
             wait=false;
            
      }
   }
      /**
       * One instance is attached to each label; all of them act on the frame's shared state, and
       * the event source decides the action.
       */
      class theMouseListener extends MouseInputAdapter  
{    
     @Override  
     public void mouseClicked(MouseEvent event)
     {
       // A ball click while idle starts the counting help; wait is set first so a second click
       // cannot start another.
       if(!wait)
        if(event.getSource()==ballLabel) 
          {  
            wait=true;    
            hastakenhelp=true;
            Teacheraction tac;
            tac = new Teacheraction ();
            new Thread(tac).start();
          }
        int a,b,y;
        // A click on a picture of the current round puts a tick under it at the same spot
        // Teacheraction uses; this is not blocked by wait.
        for(int k=1;k<10;k++)
         if(event.getSource()==playerLabel[selection][k]) 
          {
           // b equals tocenter from imagesrun.
           b=(int)(xpixel*(9-playersnum)*interval/2);
           a=xplayer-(k-1)*interval+(int)((playerwidth-tickwidth)/2f)-b;
           y=yplayer+(int)(ypixel*playerheight[selection]);
           tickLabel[k].setBounds(a,y,tickwidth,tickheight);
           canceltickb.setEnabled(true);
           instructions3b.setEnabled(true);
           tickison=true;
          }
       
        // Answer clicks count only while idle; a digit equal to playersnum is correct, any other
        // starts the wrong-answer sequence.
        for(int k=1;k<10;k++)
           if(!wait&event.getSource()==textbuttonLabel[k]) 
           {
               wait=true;
               answerisgiven=true;
               if(k==playersnum)
               { 
                   endingAction endTh= new endingAction();
                   new Thread(endTh).start();
               }
               else
               {
                 givenanswerwrong=true;
                 givenanswer=k;
                 endingbAction endTh= new endingbAction(history,playersnum);
                 new Thread(endTh).start();
                 
               }  
           }  
        
         
     }   
}     
}
