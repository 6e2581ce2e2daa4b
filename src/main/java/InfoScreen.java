/*
 * Full-screen text page shown in one of five modes, chosen by setMode either directly or through
 * event 4096, whose data is the mode as an Integer. setMode paints the logo and title header into
 * the screen buffer, creates a TextBox and a ScrollBox, and fills them with strings for the mode.
 * It then hides the text and starts a timer. handleEvent counts timer ticks to reveal the text,
 * forwards ticks and other events to the scroll box, and in mode 2 pages between three texts. The
 * mode, page and timer handle are shared by these methods.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InfoScreen extends Screen {
    private TextBox textBox;
    private ScrollBox scrollBox;
    /**
     * Mode last passed to setMode; handleEvent uses it to decide whether keys page and what the
     * command events do.
     */
    private int mode = 0;
    private int timerId;
    private int timerCount;
    private byte page;
    private String page0Text;
    private String page1Text;
    private String page2Text;

    public InfoScreen() {
        this.setSize(kor.getScreenWidth(), kor.getScreenHeight());
        this.setPosition(0, 0);
        this.page = 0;
    }

    public final void setMode(final int mode) {
        // Mode 2 passes alignment 0 to the TextBox and every other mode passes 1.
        final int alignment = (mode == 2) ? 0 : 1;
        this.mode = mode;
        this.drawHeader(mode);
        this.textBox = new TextBox("defaultfont", alignment, 1);
        this.textBox.setPosition(15, 75);
        this.textBox.setSize(kor.getScreenWidth() - 30, kor.getScreenHeight() - 105);
        // The last-but-one ScrollBox argument, mode == 2, can be true only in the final branch.
        // Mode 1 gets a fixed height of 49 at y 60, the others fill from y 55 down to 20 above the
        // bottom, and only mode 4 passes false as the fourth argument.
        if (mode == 1) {
            this.scrollBox = new ScrollBox(5, 60, 49, true, mode == 2, this.getBuffer());
        }
        else if (mode == 4) {
            this.drawHeader(mode);
            this.scrollBox = new ScrollBox(5, 55, this.getHeight() - 55 - 20, false, mode == 2, this.getBuffer());
        }
        else {
            this.scrollBox = new ScrollBox(5, 55, this.getHeight() - 55 - 20, true, mode == 2, this.getBuffer());
        }
        this.addComponent(this.scrollBox, "textbg");
        this.addComponent(this.textBox, "textbox");
        switch (this.mode) {
            case 0: {
                this.textBox.setFont("textdisplay");
                this.scrollBox.setIndex(0);
                this.textBox.setText(new StringBuffer().append(TetrisMania.gameTitle).append("\n\n").append(kor.getString(58)).append("\n\n").append(kor.getString(59)).append("\n\n").append(kor.getString(67)).append(" ").append(TetrisMania.version).append("\n\n").append(kor.getString(66)).toString());
                this.setTitle("");
                this.setCommand(kor.getString(3));
                break;
            }
            case 1: {
                // French text gets a space before the colon.
                this.textBox.setText(new StringBuffer().append(kor.getString(71)).append(kor.getLanguage().equals("fr") ? " : " : ": ").append(TetrisMania.publisherSite.toUpperCase()).toString());
                this.setTitle("");
                this.setCommand(kor.getString(3));
                break;
            }
            case 2: {
                this.textBox.setFont("textdisplay");
                this.scrollBox.setIndex(0);
                // Starting at page 2 lets changePage(true) wrap to page 0, so mode 2 opens on the
                // first page.
                this.page = 2;
                this.page0Text = kor.getString(4);
                this.page1Text = kor.getString(68);
                this.page2Text = kor.getString(22);
                this.scrollBox.setLabels("<<", ">>");
                this.changePage(true);
                this.setTitle("");
                this.setCommand(kor.getString(3));
                break;
            }
            case 3: {
                this.textBox.setFont("textdisplay");
                this.scrollBox.setIndex(0);
                this.textBox.setText(kor.getString(73));
                this.setTitle(kor.getString(75));
                this.setCommand(kor.getString(3));
                break;
            }
            case 4: {
                this.textBox.setFont("textdisplay");
                this.scrollBox.setIndex(0);
                this.textBox.setText(kor.getString(74));
                this.setTitle("COMPRAR");
                this.setCommand(kor.getString(37));
                break;
            }
        }
        // The text stays hidden until the pop timer has ticked four times
        this.textBox.hide();
        this.timerId = kor.startTimer("textdisplay", "poptime");
        // A negative handle means no timer was free.
        if (this.timerId < 0) {
            TetrisMania.log("Out of available timers");
        }
        // With four ticks to count, the text appears on the fourth tick event after setMode.
        this.timerCount = 4;
        kor.scheduleTimer(this.timerId, 50L, 50L);
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        switch (event) {
            case 1024: {
                --this.timerCount;
                // The scroll box is ticked on every timer event, including the one that reveals
                // the text, and the screen is repainted each time.
                if (this.timerCount == 0) {
                    kor.cancelTimer(this.timerId);
                    this.textBox.show();
                    this.textBox.requestRepaint();
                }
                this.scrollBox.handleEvent(1073750017, 0, null);
                kor.repaintScreen();
                return true;
            }
            case 2048: {
                // Key events are consumed without effect outside mode 2.
                if (this.mode != 2) {
                    return true;
                }
                // arg 16 or 4096 moves forward and 8 or 1024 moves back; any other key is consumed
                // without a repaint.
                switch (arg) {
                    case 16:
                    case 4096: {
                        this.changePage(true);
                        break;
                    }
                    case 8:
                    case 1024: {
                        this.changePage(false);
                        break;
                    }
                    default: {
                        return true;
                    }
                }
                kor.repaintScreen();
                return true;
            }
            case 2050: {
                // In demo mode the mode-4 page leads to showMoreGames; every other case quits.
                if (TetrisMania.demoMode && this.mode == 4) {
                    kor.showMoreGames();
                }
                else {
                    kor.quit();
                }
                return true;
            }
            case 2051: {
                // Modes 3 and 4 open the BUY-URI application property in a browser. This event
                // then breaks out to return false, so it is reported as unhandled in every mode.
                if (this.mode == 4 || this.mode == 3) {
                    Browser.open(kor.midlet.getAppProperty("BUY-URI"));
                    break;
                }
                break;
            }
            case 4096: {
                this.setMode(((Integer)data).intValue());
                return true;
            }
            case 4100: {
                // Event 4100 only cancels the timer; if it comes before the fourth tick, this
                // class does not reveal the text.
                kor.cancelTimer(this.timerId);
                return true;
            }
            case 8224: {
                // Events 8224 to 8226 go to the scroll box with the same arg; only 8226 repaints
                // the screen afterwards.
                this.scrollBox.handleEvent(8224, arg, null);
                return true;
            }
            case 8225: {
                this.scrollBox.handleEvent(8225, arg, null);
                return true;
            }
            case 8226: {
                this.scrollBox.handleEvent(8226, arg, null);
                kor.repaintScreen();
                return true;
            }
        }
        return false;
    }

    /**
     * page cycles through 0, 1 and 2 and wraps both ways: forward from 2 gives 0, and back from 0
     * gives 2. Each page sets the body from fixed strings and the scroll box text from the strings
     * setMode stored, so page0Text to page2Text must be filled first.
     */
    public final void changePage(final boolean forward) {
        if (forward) {
            this.page = (byte)((this.page >= 2) ? 0 : (this.page + 1));
        }
        else {
            this.page = (byte)((this.page == 0) ? 2 : (this.page - 1));
        }
        switch (this.page) {
            case 0: {
                this.textBox.setText(kor.getString(60));
                this.scrollBox.setText(this.page0Text);
                return;
            }
            case 1: {
                this.textBox.setText(new StringBuffer().append(kor.getString(62)).append("\n\n").append(kor.getString(63)).append("\n\n").append(kor.getString(64)).toString());
                this.scrollBox.setText(this.page1Text);
                return;
            }
            case 2: {
                this.textBox.setText(kor.getString(61));
                this.scrollBox.setText(this.page2Text);
                break;
            }
        }
    }

    /**
     * Picks the title by mode, with modes 2 and 3 sharing one string and mode 4 showing none. It
     * then clears the buffer and paints the background from the top-left, the logo centred at the
     * top (anchor 17 is HCENTER | TOP), and the title centred 8 pixels below the logo.
     */
    public final void drawHeader(final int mode) {
        final String title;
        switch (mode) {
            case 0: {
                title = kor.getString(1);
                break;
            }
            case 1: {
                title = kor.getString(23);
                break;
            }
            case 4: {
                title = "";
                break;
            }
            default: {
                title = kor.getString(17);
                break;
            }
        }
        this.clearBuffer();
        final int width = this.getWidth();
        final Image logo = ImageLoader.get("logo");
        final Image background = ImageLoader.get("menubg");
        final TextFont font = TextFont.get("menufont");
        final Graphics graphics;
        (graphics = this.getBuffer().getGraphics()).drawImage(background, 0, 0, 20);
        graphics.drawImage(logo, width >>> 1, 0, 17);
        font.drawText(graphics, width >>> 1, logo.getHeight() + 8, title, Graphics.HCENTER);
    }
}
