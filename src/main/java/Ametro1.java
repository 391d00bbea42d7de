/**
 * The start class: opens the counting game, which shows itself.
 */
public class Ametro1
{
  public static void main(String[] args)
  {
    // main returns at once; the visible Swing window keeps the JVM running.
    new NewFrame();
  }
}
