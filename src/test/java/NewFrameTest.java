/*
 * Tests drive a NewFrame that is built fresh for each test, with datadir pointing at a temporary
 * folder and usr set to 0. The helpers run each action on the Swing event thread and poll
 * conditions for up to 90 seconds. question and answerRight chain a whole round: press play, wait
 * for the answer labels, then click the right one. History files hold nine lines of
 * "tries,successes", one per number. The exit test starts a child JVM through this class's main
 * and reads the line the loader prints.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the real NewFrame under Xvfb, built as Ametro1 builds it, with its data folder in a
 * temporary folder.
 */
class NewFrameTest
{
  /**
   * A new folder per test keeps one test's history files from reaching another.
   */
  @TempDir
  Path data;
  NewFrame f;

  @BeforeEach
  void start()
  {
    // Set before the frame is built, so DataPaths places every game file in the temporary folder.
    System.setProperty("datadir",data.toString());
    // User 0 makes the game use history0.txt, which history() reads back.
    System.setProperty("usr","0");
    f=new NewFrame();
  }

  @AfterEach
  void close() throws Exception
  {
    onEdt(() -> f.dispose());
  }

  static void onEdt(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  static void press(JButton b) throws Exception
  {
    onEdt(b::doClick);
  }

  static void click(JComponent c) throws Exception
  {
    // A click count of 1 at point (1,1), dispatched straight to the component, reaches its mouse
    // listeners without a real pointer.
    onEdt(() -> c.dispatchEvent(new MouseEvent(c,MouseEvent.MOUSE_CLICKED,System.currentTimeMillis(),0,1,1,1,false)));
  }

  static void waitFor(BooleanSupplier done) throws Exception
  {
    // Polls every 50 ms, and the assertion fails the test once 90000 ms have passed without the
    // condition holding.
    long end=System.currentTimeMillis()+90000;
    while(!done.getAsBoolean())
    {
      assertTrue(System.currentTimeMillis()<end,"timed out");
      Thread.sleep(50);
    }
  }

  /** Presses play and waits until the players are in and the question has been asked. */
  void question() throws Exception
  {
    press(f.playb);
    // Hidden labels sit at negative x, so a non-negative x shows the answers are placed; wait
    // turning false shows the spoken question has finished.
    waitFor(() -> f.textbuttonLabel[1].getX()>=0&&!f.wait);
  }

  /** Clicks the right answer and waits until the round is cleared. */
  void answerRight() throws Exception
  {
    // Answer labels are indexed by count, so index playersnum is the right answer.
    click(f.textbuttonLabel[f.playersnum]);
    waitFor(() -> f.homeb.isEnabled());
  }

  int shownPlayers(int picture)
  {
    int shown=0;
    // Pictures run from 1 to 10 and players from 1 to 9; picture 0 counts the shown players of
    // every picture.
    for(int j=1;j<11;j++)
      for(int i=1;i<10;i++)
        if((picture==0||picture==j)&&f.playerLabel[j][i].getWidth()>0)
          shown++;
    return shown;
  }

  Path historyFile(String usr)
  {
    return data.resolve("Files/AData1/history"+usr+".txt");
  }

  void writeHistory(String usr,String... lines) throws Exception
  {
    Files.createDirectories(historyFile(usr).getParent());
    Files.write(historyFile(usr),List.of(lines));
  }

  List<String> history() throws Exception
  {
    return Files.readAllLines(historyFile("0"));
  }

  @Test
  void startsOnTheChoiceScreen()
  {
    // Only buttons 1 to 7 can start a range, and play stays off until a range is complete.
    for(int i=1;i<8;i++)
      assertTrue(f.choicebutton[i].isEnabled());
    assertFalse(f.choicebutton[8].isEnabled());
    assertFalse(f.choicebutton[9].isEnabled());
    assertFalse(f.playb.isEnabled());
  }

  @Test
  void choosesARangeAndIgnoresASecondClickOnTheBottom() throws Exception
  {
    // Choosing 3 as the bottom leaves only 5 to 9 as tops, so 4 turns off and 9 turns on. The
    // second click on 3 changes nothing, and then 6 completes the range 3..6, which is four
    // numbers.
    press(f.choicebutton[3]);
    assertEquals("ΓΙΑ ΜΕΓΑΛΥΤΕΡΟ, ΚΑΝΤΕ ΚΛΙΚ ΣΕ ΕΝΑΝ ΑΠΟ ΤΟΥΣ ΑΡΙΘΜΟΥΣ 5 - 9",f.choiceinfoLabel.getText());
    assertFalse(f.choicebutton[4].isEnabled());
    assertTrue(f.choicebutton[9].isEnabled());
    press(f.choicebutton[3]);
    assertEquals(0,f.maxPlayersnum);
    assertFalse(f.playb.isEnabled());
    press(f.choicebutton[6]);
    assertEquals("ΘΑ ΓΙΝΕΙ ΕΞΑΣΚΗΣΗ ",f.text1Label.getText());
    assertEquals(" ΜΕ 4 ΑΡΙΘΜΟΥΣ",f.text2Label.getText());
    assertEquals("  3, 4, 5, 6",f.text3Label.getText());
    assertTrue(f.playb.isEnabled());
  }

  @Test
  void choosesAllNumbers() throws Exception
  {
    press(f.allb);
    assertEquals(" ΜΕ 9 ΑΡΙΘΜΟΥΣ",f.text2Label.getText());
    assertEquals("  1, 2, 3, 4, 5, 6, 7, 8, 9",f.text3Label.getText());
    assertTrue(f.playb.isEnabled());
  }

  @Test
  void playsQuestionsOfTheRangeNeverRepeatingTheLastTwoCounts() throws Exception
  {
    press(f.choicebutton[1]);
    press(f.choicebutton[3]);
    List<Integer> counts=new ArrayList<>();
    // With the range 1..3, a round after two others can only use the one remaining count: after 1
    // and 2, the next must be 3.
    for(int round=0;round<4;round++)
    {
      question();
      int n=f.playersnum;
      assertTrue(n>=1&&n<=3);
      assertEquals(n,shownPlayers(f.selection));
      assertEquals(n,shownPlayers(0));
      assertTrue(f.teacherLabel.getWidth()>0&&f.ballLabel.getX()>=0);
      for(int back=1;back<=2&&back<=counts.size();back++)
        assertNotEquals(counts.get(counts.size()-back),n);
      counts.add(n);
      answerRight();
    }
  }

  @Test
  void rightAnswerRecordsATryAndASuccessButNotAfterHelp() throws Exception
  {
    // Nine lines of "2,1" mean 2 tries and 1 success for each number. A right answer on n turns
    // line n into "3,2".
    writeHistory("0","2,1","2,1","2,1","2,1","2,1","2,1","2,1","2,1","2,1");
    press(f.allb);
    question();
    int n=f.playersnum;
    answerRight();
    assertEquals("3,2",history().get(n-1));
    assertTrue(f.playb.isEnabled());

    question();
    // After the ball gives help, a right answer must leave the file as it was.
    click(f.ballLabel);
    waitFor(() -> !f.wait);
    List<String> before=history();
    answerRight();
    assertEquals(before,history());
  }

  @Test
  void wrongAnswerRecordsATryForTheRightCountAndKeepsTheQuestion() throws Exception
  {
    press(f.allb);
    question();
    // k is always a wrong count: 2 when the answer is 1, otherwise 1.
    int n=f.playersnum,k=n==1?2:1;
    click(f.textbuttonLabel[k]);
    waitFor(() -> !f.wait);
    // The missing file starts as zeros, and the wrong click adds a try to the right count's line,
    // not to k's line.
    assertEquals("1,0",history().get(n-1));
    assertEquals("0,0",history().get(k-1));
    assertSame(f.num2RIcon,f.buttonLabel[k].getIcon());
    assertEquals(n,shownPlayers(0));
    assertFalse(f.playb.isEnabled());
  }

  @Test
  void helpCountsEveryPlayer() throws Exception
  {
    press(f.allb);
    question();
    click(f.ballLabel);
    waitFor(() -> !f.wait);
    assertEquals(Integer.toString(f.playersnum),f.textcountNumberLabel.getText());
  }

  @Test
  void ticksArePlacedUnderPlayersAndCancelled() throws Exception
  {
    press(f.allb);
    question();
    click(f.playerLabel[f.selection][1]);
    assertTrue(f.tickLabel[1].getX()>=0&&f.tickLabel[1].getWidth()>0);
    assertTrue(f.canceltickb.isEnabled());
    assertTrue(f.instructions3b.isEnabled());
    press(f.canceltickb);
    for(int i=1;i<10;i++)
      assertTrue(f.tickLabel[i].getX()<0);
    assertFalse(f.canceltickb.isEnabled());
  }

  @Test
  void instructionsTurnTheButtonsOffWhileTheySpeak() throws Exception
  {
    press(f.allb);
    question();
    List<Object> seen=Collections.synchronizedList(new ArrayList<>());
    // Records every change to the enabled state of instructions1b, so each press must show exactly
    // one turn off and one turn back on.
    f.instructions1b.addPropertyChangeListener("enabled",e -> seen.add(e.getNewValue()));
    JButton[] buttons={f.instructions1b,f.instructions2b,f.instructions3b};
    for(JButton b:buttons)
    {
      press(b);
      waitFor(() -> !f.wait);
      assertEquals(List.of(false,true),seen);
      seen.clear();
      // The third instruction and cancel-ticks come back only while a tick is shown.
      assertEquals(b!=f.instructions1b,f.instructions3b.isEnabled());
      assertEquals(b!=f.instructions1b,f.canceltickb.isEnabled());
      // Puts a tick back so that the next instruction is pressed while a tick is shown.
      click(f.playerLabel[f.selection][1]);
    }
  }

  @Test
  void homeLetsANewRangeBeChosen() throws Exception
  {
    press(f.allb);
    question();
    answerRight();
    press(f.homeb);
    press(f.choicebutton[2]);
    press(f.choicebutton[5]);
    assertEquals("  2, 3, 4, 5",f.text3Label.getText());
    question();
    assertTrue(f.playersnum>=2&&f.playersnum<=5);
  }

  @Test
  void showsSuccessesOverTriesAndTheirShareAsAGreenBar() throws Exception
  {
    // Number 1 has 4 tries and 3 successes.
    writeHistory("0","4,3","0,0","0,0","0,0","0,0","0,0","0,0","0,0","0,0");
    press(f.historyb);
    assertEquals(" 3 / 4 ",f.numsuccessLabel[1].getText());
    // The bar's width is 3/4 of the tries panel, cut to an int.
    assertEquals((int)(0.75f*f.triesPanel[1].getWidth()),f.successPanel[1].getWidth());
  }

  @Test
  void clearsTheHistory() throws Exception
  {
    writeHistory("0","5,5","5,5","5,5","5,5","5,5","5,5","5,5","5,5","5,5");
    press(f.historyb);
    press(f.newhistoryb);
    assertEquals(Collections.nCopies(9,"0,0"),history());
    // After clearing, the label is moved off-screen.
    assertTrue(f.numsuccessLabel[1].getX()<0);
  }

  @Test
  void historyIsTheUsersFileSkipsBlankLinesAndStartsZeroedWhenMissing() throws Exception
  {
    press(f.historyb);
    assertEquals(Collections.nCopies(9,"0,0"),history());
    assertEquals(" 0 / 0 ",f.numsuccessLabel[1].getText());

    // The blank lines are skipped, so "2,0" is number 2's line and shows " 0 / 2 ".
    writeHistory("7","1,1","","2,0","","0,0","0,0","0,0","0,0","0,0","0,0","0,0");
    System.setProperty("usr","7");
    onEdt(() -> f.dispose());
    // The frame is rebuilt after usr changes, so the new one uses user 7's file.
    f=new NewFrame();
    press(f.historyb);
    assertEquals(" 1 / 1 ",f.numsuccessLabel[1].getText());
    assertEquals(" 0 / 2 ",f.numsuccessLabel[2].getText());
  }

  @Test
  void missedNumbersAreDrawnFarMoreOftenThanMasteredOnes() throws Exception
  {
    // Numbers 1 and 3 are fully right over 10 tries, while number 2 has no success in 10 tries.
    writeHistory("0","10,10","10,0","10,10","0,0","0,0","0,0","0,0","0,0","0,0");
    // The range is set directly, so theplayersnum draws from 1..3 without any button presses.
    f.minPlayersnum=1;
    f.maxPlayersnum=3;
    int[] drawn=new int[10];
    for(int i=0;i<300;i++)
      drawn[f.theplayersnum(0,0)]++;
    assertTrue(drawn[2]>3*drawn[1]&&drawn[2]>3*drawn[3]);
  }

  @Test
  void exitAndClosingTheWindowHandBackToTheLoader() throws Exception
  {
    String java=System.getProperty("java.home")+"/bin/java";
    for(String how:new String[]{"button","close"})
    {
      File out=data.resolve(how+".txt").toFile();
      // The child runs this class's main with lvl 2 and usr 5, and its output, with errors merged
      // in, goes to a file per case.
      Process game=new ProcessBuilder(java,"-cp",System.getProperty("java.class.path"),"-Dlvl=2","-Dusr=5",
          "-Ddatadir="+data,"NewFrameTest",how).redirectErrorStream(true).redirectOutput(out).start();
      // AppLauncher ends the game with System.exit(0), so the game must end within 90 s with exit
      // value 0.
      assertTrue(game.waitFor(90,TimeUnit.SECONDS));
      assertEquals(0,game.exitValue());
      // The loader runs in its own process and may still be writing, so the file is polled. Only
      // lvl and usr were passed, and the other values come back as 0.
      waitFor(() -> read(out).contains("EnLoader: app=Ametro1 lvl=2 case=0 page=0 choice=0 fromwhereLoader=0 usr=5"));
    }
  }

  static String read(File file)
  {
    try
    {
      return Files.readString(file.toPath());
    }
    catch(Exception e)
    {
      // An unreadable file counts as empty, so the poll simply tries again.
      return "";
    }
  }

  /** The game of the exit test: started as Ametro1 starts it, then left by the button or the window. */
  public static void main(String[] args) throws Exception
  {
    Ametro1.main(args);
    // Ametro1 builds a single frame in this new JVM, so it is the first frame.
    NewFrame game=(NewFrame)Frame.getFrames()[0];
    if(args[0].equals("button"))
      onEdt(game.exitb::doClick);
    else
      onEdt(() -> game.dispatchEvent(new WindowEvent(game,WindowEvent.WINDOW_CLOSING)));
  }
}
