/*
 * Drives a small state machine of menus for running, building and deleting interval schedules kept
 * in TrainerState.schedules. The int state picks the layout: -1 root menu, 0 pick a schedule to
 * run, 1 build one from a single run/rest pair repeated, 2 build one interval at a time, 3 pick
 * one to delete, 4 confirm the deletion. rebuild lays out the entries for the current state,
 * onEntryAction maps the chosen entry id onto the next state and calls rebuild again, and
 * fillTimes copies the chooser positions into the schedule being built. Saving goes through a
 * TextBox whose commandAction appends the schedule and returns to the root menu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// Menu screen for selecting, creating and deleting interval schedules.

      class
ScheduleScreen
   extends  ListScreen
   implements CommandListener
{
   /**
    * Current menu state, one of the values -1 to 4. Any value that rebuild's switch does not
    * handle lays out the root menu and is reset to -1.
    */
   private
      int
         state = -1;

      /**
       * Used only while editing one interval in state 2. It stays null if /i3.png cannot be
       * loaded, and rebuild passes it to setTheme as it is.
       */
      private
         Image
            intervalBackground = null;

      /**
       * Recomputed by every rebuild. onEntryAction relies on it to translate entry ids, because
       * the entries tied to saved schedules are left out when the list is empty.
       */
      private
         boolean
            hasItems = false;

      /**
       * Replaced by a fresh IntervalTimer whenever the root, select or delete menus are built and
       * after a save, so leaving a build part way discards it.
       */
      private
         IntervalTimer
         schedule = null;  // Schedule being built

      /**
       * Name prompt. commandAction reads its text once the save command arrives.
       */
      private
         TextBox
            textBox = null;

      /**
       * Starts at 1 in the build flows because position 0 holds the warm-up interval that
       * fillTimes puts into an empty schedule. In the delete flow it holds the chosen schedule's
       * position instead.
       */
      private
         int
            index = -1;    // Interval being edited

      public
         ScheduleScreen
      ()
      {
         super(true, null, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(), null, TrainerState.menuImage);

         // Any exception while loading the background leaves it null, and the screen works without
         // it.
         try  {       intervalBackground = Image.createImage("/i3.png");  }
         catch  (
            Exception     e
         )  {       intervalBackground = null;  };

         TrainerState.setDisplay(this);
         schedule = new IntervalTimer(false);
         // state is still -1 here, so this lays out the root menu.
         rebuild();
      }

      private
         void
         rebuild
      ( )
      {
         // Every layout starts from an empty entry list and the plain theme. The ids that
         // onEntryAction receives are entry positions, in the order the entries are added below.
         clearEntries();

         // hasItems = true when there are saved schedules
         hasItems = TrainerState.schedules.size() > 0;

         Vector        v = null;
         int           ii;

         setTheme(null, textStyle);

         switch  (
            state

         )  {

            case   0          :  // State = 0: select a schedule

            case   3          :  // State = 3: select a schedule to delete

               // Entering either list drops any schedule still under construction.
               schedule = new IntervalTimer(false);

               if  (
                  hasItems

               )  {

                  //
                  // Schedules Listbox
                  //

                  v = new Vector(TrainerState.schedules.size());

                  // Chooser positions equal positions in TrainerState.schedules, which
                  // onEntryAction uses to fetch the chosen schedule.
                  for  (
                     ii = 0;
                     ii < TrainerState.schedules.size();
                     ii++
                  )
                     v.addElement(
                        ((IntervalTimer)TrainerState.schedules.elementAt(ii)).getName());

                  addEntry(
                     new CyclicChoice(
                        v
                     )
                  );

                  // With saved schedules the entries are chooser 0, action 1 and back 2. Without
                  // them only back remains, at id 0, which onEntryAction shifts to 2.
                  if  (
                     state == 3

                  )  {

                     addEntry(new ListEntry(TextResources.getEntry(18), -1));
                     setHeader(TextResources.getEntry(18));

                  }
                  else  {

                     addEntry(new ListEntry(TextResources.getEntry(86), -1));
                     setHeader(TextResources.getEntry(86));

                  };

               };

               addEntry(
                  new ListEntry(
                     TextResources.getEntry(5), -1
                  )
               );

               break;

            case   1          :  // State = 1: new schedule
            case   2          :  // State = 2: new schedule, interval by interval

               // run minutes choice box
               v = new Vector(10);

               // The minute choosers list 0 to 9, so each position equals its value.
               for  (
                  ii = 0;
                  ii < 10;
                  ii++
               )
                  v.addElement("" + ii);

               addEntry(
                  new CyclicChoice(
                     TextResources.getEntry(98)
                     + "("
                     + TextResources.getEntry(46)
                     + "):"
                     ,
                     v
                  )
               );

               // The argument to accepts is a chooser position: 2 in the minute list, 6 in a
               // seconds list ("30"), 9 for rest seconds ("45") and 5 in the repeat list ("6").
               getEntry(0).accepts(2);

               // run seconds choice box
               v = new Vector(12);

               // Each seconds chooser holds 0 to 55 in 5-second steps, 12 positions, so position p
               // means p*5 seconds. Either half of an interval can reach at most 9 minutes 55
               // seconds.
               for  (
                  ii = 0;
                  ii < 12;
                  ii++
               )
                  v.addElement("" + (ii*5));

               addEntry(
                  new CyclicChoice(
                     TextResources.getEntry(98)
                     + "("
                     + TextResources.getEntry(73)
                     + "):"
                     ,
                     v
                  )
               );

               getEntry(1).accepts(6);

               // rest minutes choice box
               v = new Vector(10);

               for  (
                  ii = 0;
                  ii < 10;
                  ii++
               )
                  v.addElement("" + ii);

               addEntry(
                  new CyclicChoice(
                     TextResources.getEntry(61)
                     + "("
                     + TextResources.getEntry(46)
                     + "):"
                     ,
                     v
                  )
               );


               // rest seconds choice box
               v = new Vector(12);

               for  (
                  ii = 0;
                  ii < 12;
                  ii++
               )
                  v.addElement("" + (ii*5));

               addEntry(
                  new CyclicChoice(
                     TextResources.getEntry(61)
                     + "("
                     + TextResources.getEntry(73)
                     + "):"
                     ,
                     v
                  )
               );

               getEntry(3).accepts(9);

               // State 1 lays out the time choosers 0-3, the repeat count 1 to 15 at 4, the save
               // action at 5 and back at 6. onEntryAction's cases 5 and 6 depend on these
               // positions.
               if  (
                  state == 1

               )  {

                  // reps choice box
                  v = new Vector(15);

                  for  (
                     ii = 0;
                     ii < 15;
                     ii++
                  )
                     v.addElement("" + (ii+1));

                  addEntry(
                     new CyclicChoice(
                        TextResources.getEntry(71) + ":",
                        v
                     )
                  );

                  getEntry(4).accepts(5);

                  setHeader(TextResources.getEntry(24));

                  addEntry(
                     new ListEntry(
                        TextResources.getEntry(72), -1
                     )
                  );

               }
               else  {

                  // Interval options Choice Box
                  v = new Vector();

                  // In state 2 entry 4 lists the operations in the order onEntryAction's inner
                  // switch expects: 0 new interval, 1 save, then next, last, first and previous.
                  v.addElement(
                     TextResources.getEntry(53) + "..."
                  );

                  v.addElement(
                     TextResources.getEntry(72) + "..."
                  );

                  // The navigation choices appear only once the schedule holds more than the
                  // warm-up interval, so positions 2 to 5 cannot be picked on an empty schedule.
                  if  (
                     schedule.getIntervalCount() > 1

                  )  {

                     v.addElement(
                        TextResources.getEntry(52) + "..."
                     );

                     v.addElement(
                        TextResources.getEntry(41) + "..."
                     );

                     v.addElement(
                        TextResources.getEntry(23) +"..."
                     );

                     v.addElement(
                        TextResources.getEntry(63) + "..."
                     );

                  };

                  addEntry(
                     new CyclicChoice(
                        v
                     )
                  );

                  addEntry(
                     new ListEntry(
                        "..." + TextResources.getEntry(21),
                        -1
                     )
                  );

                  // The header shows index, which counts from 1 because the warm-up interval sits
                  // at position 0.
                  setHeader(TextResources.getEntry(70) + ": " + index);

               };

               // Back is entry 6 in both build states.
               addEntry(
                  new ListEntry(
                     TextResources.getEntry(5), -1
                  )
               );

               if  (
                  state == 2

               )  {

                  setTheme(intervalBackground, textStyle);

                  // When editing an existing interval, the choosers are preset from it. When index
                  // equals the interval count, meaning a new interval, the defaults set above
                  // stay.
                  if  (
                     index < schedule.getIntervalCount()

                  )  {

                     Interval
                        interval = schedule.getInterval(index);

                     // Example: a runMillis of 95000 gives 1 minute, and 95000/5000 = 19 with 19 %
                     // 12 = 7, the "35" position. The modulo drops the whole minutes already
                     // counted.
                     getEntry(0).accepts((int)(interval.runMillis/60000));       // minutes
                     getEntry(1).accepts((int)(interval.runMillis/5000)%12);     // 5 second steps
                     getEntry(2).accepts((int)(interval.restMillis/60000));      // minutes
                     getEntry(3).accepts((int)(interval.restMillis/5000)%12);    // 5 second steps

                  };

               };

               break;

            default           :

               // Root layout with saved schedules gives ids 0-4: select, new, new interval by
               // interval, delete and back. Without saved schedules only new, interval by interval
               // and back remain, at ids 0-2.
               schedule = new IntervalTimer(false);

               if  (
                  hasItems

               )
                  addEntry(
                     new ListEntry(
                        TextResources.getEntry(86), -1
                     )
                  );

               addEntry(
                  new ListEntry(
                     TextResources.getEntry(24), -1
                  )
               );

               addEntry(
                  new ListEntry(
                     TextResources.getEntry(25), -1
                  )
               );

               if  (
                  hasItems

               )
                  addEntry(
                     new ListEntry(
                        TextResources.getEntry(18), -1
                     )
                  );

               addEntry(
                  new ListEntry(
                     TextResources.getEntry(5), -1
                  )
               );

               setHeader(TextResources.getEntry(15));

               // Normalises any unhandled state to the root state.
               state = -1;

         };

         repaint();
      }

   protected
      void
      onEntryAction
   (
      final int   id,
      final int   depth,
      final int   obj,
      final int   actionCode
   )
   {
      int
         i = id;

      // The pound key leaves for the main screen from every state, before any entry is
      // interpreted.
      if  (
         actionCode == KEY_POUND

      )  {

         TrainerState.showMainScreen();
         return;

      };

      switch  (
         state

      )  {

         case   -1   :  // Root menu state

            // Without saved schedules the menu has only entries 24, 25 and 5
            if  (
               !hasItems

            )
               switch  (
                  id
               )  {

                  // Ids 0, 1 and 2 become 1, 2 and 4, so the switch below sees the same numbers as
                  // with the full menu. Ids 0 and 3 cannot occur there.
                  case  0  :
                     i = 1;
                     break;

                  case  1  :
                     i = 2;
                     break;

                  case  2  :
                     i = 4;
                     break;

               };

            switch  (
               i                            // Type of entry
            )  {

               case  0  :
               case  1  :
               case  2  :
               case  3  :
                  // Every build and select flow starts at interval 1, the slot after the warm-up.
                  index = 1;        // First interval
                  state = i;        // New state = user's choice
                  break;

               case 4   :           // Back
                  TrainerState.showMainScreen();
                  return;

            };

            rebuild();

            break;

         case   0       :           // Select a schedule

         case   3       :           // Select a schedule to delete

            // Without saved schedules only back exists, at id 0, and adding 2 turns it into the
            // back case. With schedules, id 0 is the chooser itself, which matches neither case
            // and has no effect.
            if  (
               !hasItems

            )
               i += 2;

            switch  (
               i
            )  {

               case  1           :  // User selected a schedule item
                  // The chooser at entry 0 gives the schedule's position in TrainerState.schedules; the
                  // action entry itself is id 1.
                  index = getEntry(0).index;

                     IntervalTimer
                        chosen = ((IntervalTimer)TrainerState.schedules.elementAt(index));

                     if  (
                        state == 3

                     )  {

                        index = getEntry(0).index;

                        setHeader(chosen.getName());

                        // The confirmation screen is built here rather than in rebuild. Entry 0
                        // confirms, entry 1 returns, and state 4 routes the next action.
                        clearEntries();

                        addEntry(
                           new ListEntry(
                              TextResources.getEntry(68), -1
                           )
                        );

                        addEntry(
                           new ListEntry(
                              TextResources.getEntry(5),
                              -1
                           )
                        );

                        state = 4;
                        repaint();

                     }
                     else  {

                        // Running is handed to a new TrainerScreen, given the chosen schedule and
                        // this screen. This method repaints nothing afterwards.
                        new TrainerScreen(chosen, this);

                     };

                     return;

               case  2           :  // Back
                     state = -1;
                     rebuild();
                     break;

            };

            break;

         case   1       :           // New schedule
         case   2       :           // New schedule, interval by interval

            switch  (
               i
            )  {

               case  5           :  // Action entry

                  if  (
                     state == 2

                  )  {

                     // The current chooser values are stored before any move, so the interval at
                     // index is saved, or appended when index is past the end, whichever operation
                     // follows, save included.
                     fillTimes(1);

                     switch  (
                        getEntry(4).index

                     )  {

                        case 0   :  // New interval

                           // Pointing index past the end makes rebuild keep the default chooser
                           // positions, and the next fillTimes then appends rather than
                           // overwrites.
                           index = schedule.getIntervalCount();
                           break;

                        case 1   :  // Ask for the name and save

                           textBox =
                              new TextBox(
                                 TextResources.getEntry(32),
                                 null,
                                 24,
                                 TextField.ANY
                              );

                           textBox.setCommandListener(this);
                           textBox.addCommand(TrainerState.saveCommand);
                           TrainerState.setDisplay(textBox);

                           return;

                        case 2   :  // Next interval

                           // Clamped to the last interval: with 4 intervals and index 3, next
                           // stays at 3.
                           index =
                              schedule.getIntervalCount() - 1 <
                              index + 1 ?
                              schedule.getIntervalCount() - 1 : index + 1;

                           break;

                        case 3   :  // Last interval

                           index = schedule.getIntervalCount() - 1;

                           break;

                        case 4   :  // First interval

                           index = 1;

                           break;

                        case 5   :  // Previous interval

                           // Clamped to 1, so the warm-up interval at 0 is never edited.
                           index =
                              1 > index - 1 ? 1 : index - 1;

                           break;

                     };

                     // This break leaves the switch on i, so the single-pair save code below runs
                     // only in state 1.
                     rebuild();

                     break;

                  };

                  // In state 1, repeat chooser position p yields p+1 copies of the pair. With
                  // index 1 on a fresh schedule, fillTimes adds the warm-up and then appends all
                  // the copies.
                  fillTimes(
                     state == 2 ? 1 : getEntry(4).index + 1
                  );

                  // The TextBox allows up to 24 characters. The schedule is stored only when
                  // commandAction receives the save command.
                  textBox =
                     new TextBox(
                        TextResources.getEntry(32),
                        null,
                        24,
                        TextField.ANY
                     );

                  textBox.setCommandListener(this);
                  textBox.addCommand(TrainerState.saveCommand);
                  TrainerState.setDisplay(textBox);

                  return;

               case  6    :        // Back

                  state = -1;    // Return = root menu state
                  rebuild();
                  break;

            };

            break;

         case   4    :        // Confirm delete
            switch  (
               i
            )  {

               case  0 :        // User selected Delete
                  // index still holds the position chosen in state 3.
                  TrainerState.schedules.removeElementAt(index);
                  break;

            };

            // Whatever is chosen, the delete list is shown again. If it is now empty, only back
            // remains.
            state = 3;           // Return = select schedule menu state

            rebuild();

            break;

      };

   }

      protected
      void
      paintOverlay
   (
      final Graphics       g
   )
   {
   }

      protected
      void
      drawContent
   (
      final Graphics       g
   )
   {
   }


   /**
    * Called from the name TextBox. Only saveCommand saves. In every case the current state is
    * rebuilt and this screen shown again.
    */
   public
      void
      commandAction
   (
      final Command     c,
      final Displayable d
   )
   {
      if  (
         c == TrainerState.saveCommand

      )  {

         String
            s = textBox.getString();

         if  (
            s == null
            ||
            s.length() < 1
         )  {

            // No name given: pick a default one
            s = null;

            // The loop keeps the last position ii whose schedule is not named with the entry-15
            // text plus " ii". Example: schedules named that text plus " 1" and "Run" give the
            // text plus " 2". If every schedule matches its own number, s stays null and the
            // number size + 1 is used.
            for  (
               int ii = 1;
               ii <= TrainerState.schedules.size();
               ii++
            )
               if  (
                  ((IntervalTimer)TrainerState.schedules.elementAt(ii - 1))
                     .getName().compareTo(
                        TextResources.getEntry(15) + " " + ii
                     ) != 0

               )
                  s =
                     TextResources.getEntry(15) + " " + ii;


            if  (
               s == null

            )
               s =
                  TextResources.getEntry(15) + " " + (TrainerState.schedules.size() + 1);

         };

         // The schedule is appended as it is and a fresh one takes its place in the field, so this
         // screen no longer edits the stored one.
         schedule.setName(s);

         TrainerState.schedules.addElement(schedule);

         schedule = new IntervalTimer(false);

         state = -1;

      };

      // Without the save command the state is unchanged, so the same build screen returns, holding
      // the intervals fillTimes has already stored.
      rebuild();
      TrainerState.setDisplay(this);

      repaint();
   }

   private
      void
      fillTimes
   (
      final int         count
   )
   {
      // Both hold seconds: minute index*60 plus 5-second index*5. Indices 1 and 7 give
      // 60+35 = 95.
      int
         runSeconds  = getEntry(0).index*60;

      runSeconds += getEntry(1).index*5;

      int
         restSeconds = getEntry(2).index*60;

      restSeconds += getEntry(3).index*5;

      Interval
         interval =
            new Interval(
               runSeconds,
               restSeconds,
               TextResources.getEntry(98),
               TextResources.getEntry(61),
               false
            );

      // An empty schedule first gets a fixed warm-up interval at position 0, which is why index
      // starts at 1 elsewhere.
      if  (
         schedule.getIntervalCount() < 1

      )
         schedule.addInterval(
            10,
            -1,
            TextResources.getEntry(62),
            null,
            false
         );

      // When index is past the end, count copies of the same Interval object are appended.
      // Otherwise only the interval at index is replaced and count is ignored.
      if  (
         index >= schedule.getIntervalCount()

      )
         for  (
            int ii = 0;
            ii < count;
            ii++
         )
            schedule.addInterval(interval);

      else
         schedule.setInterval(interval, index);

   }

};
