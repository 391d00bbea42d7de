import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Plays a WAV file and returns at once; the callers sleep for its length themselves.
 */
class Sound
{
  public static void play(String path)
  {
    // A missing file, or a machine with no sound device, leaves the sound silent.
    try(AudioInputStream stream=AudioSystem.getAudioInputStream(new File(path)))
    {
      final Clip clip=AudioSystem.getClip();
      // play keeps no reference to the clip, so it closes itself on STOP to free its line.
      clip.addLineListener(new LineListener()
      {
        public void update(LineEvent event)
        {
          if(event.getType()==LineEvent.Type.STOP)
            clip.close();
        }
      });
      // open reads the whole stream into the clip, so closing the stream on leaving the try does
      // not cut the sound.
      clip.open(stream);
      clip.start();
    }
    catch(Exception e){}
  }
}
