/*
 * Top-level event handler and persistence for the game. Startup events load the splash image,
 * register every screen by name, load fonts, images, sounds and labels, draw the splash text and
 * soft-key bar, and finally show the menu. The static fields hold the settings, score, level, best
 * records and distribution properties that the other classes share. Saved data lives in the record
 * store "tmania": record 1 holds flags, score and level, record 2 the six best records, and record
 * 3 a running game written by writeGame and read back by restoreGame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public class TetrisMania implements EventHandler {
    public static int score;
    public static int level;
    public static int lines;
    public static boolean vibrationOn;
    public static boolean ghostOn;
    /**
     * A three by two grid of best records; each serializes to 13 bytes, so all six fill the
     * 78-byte record 2.
     */
    public static ScoreRecord[][] bestRecords = new ScoreRecord[3][2];
    public static boolean shadowOn = false;
    public static boolean restarting = false;
    public static String gameTitle = "TETRIS MANIA DEMO";
    public static String version = "1.0.0";
    public static String publisherSite = "www.publisher.example";
    public static String[] mainLabels = new String[3];
    public static String[] dialogLabels = new String[2];
    /**
     * -1 means off, 0 static, and 1 a link to moreGamesUrl; loadMoreGamesConfig sets it.
     */
    public static byte moreGamesMode;
    public static String moreGamesUrl;
    public static boolean logEnabled = true;
    public static Image splashImage;
    public static boolean demoMode;

    public static final void log(final String s) {
        if (TetrisMania.logEnabled) {
            System.out.println(s);
        }
    }

    /**
     * Failures while closing are swallowed, including the NullPointerException from a null store,
     * so error paths can call this whatever state the store is in.
     */
    static final void close(final RecordStore store) {
        try {
            store.closeRecordStore();
        }
        catch (final Exception ex) {}
    }

    @Override
    public final boolean handleEvent(final int event, final int arg, final Object data) {
        switch (event) {
            // Event 32768 is consumed with no other effect; events that break instead of returning
            // report false after doing their work.
            case 32768: {
                return true;
            }
            case 32769: {
                this.drawSplash((Graphics)data);
                break;
            }
            case 32770: {
                try {
                    // If the image cannot be loaded, splashImage keeps its previous value.
                    TetrisMania.splashImage = Image.createImage("/splash.png");
                }
                catch (final Exception ex) {}
                return true;
            }
            case 32772: {
                this.drawSplashImage((Graphics)data);
                break;
            }
            case 32800: {
                // Each screen is created once here and registered under a name; showMainMenu later
                // passes just the name "menu" with null.
                kor.showScreen("tetrispreload", new PreloadScreen());
                kor.showScreen("tetris", new Game());
                kor.showScreen("menu", new MenuScreen());
                kor.showScreen("pausemenu", new PauseMenu());
                kor.showScreen("records", new RecordsScreen());
                kor.showScreen("textdisplay", new InfoScreen());
                kor.showScreen("message", new MessageScreen());
                kor.showScreen("setup", new SetupScreen());
                break;
            }
            case 32801: {
                this.loadResources();
                return true;
            }
            case 32803: {
                this.drawSoftKeys();
                return true;
            }
            case 33008: {
                this.showMainMenu();
                break;
            }
        }
        return false;
    }

    public final void loadResources() {
        // Fonts, images and sounds are registered under keys that screens fetch later, such as
        // menufont, menubg and logo in InfoScreen.
        TextFont.add("defaultfont", new TextFont(new ImageLoader("font_text.png")));
        TextFont.add("menufont", new TextFont(new ImageLoader("font_norm.png")));
        TextFont.add("menuselectfont", new TextFont(new ImageLoader("font_select.png")));
        ImageLoader.add("danger", new ImageLoader("gbg.png").load());
        ImageLoader.add("menubg", new ImageLoader("menubg.png").load());
        ImageLoader.add("softkey", new ImageLoader("bottom.png").load());
        ImageLoader.add("logo", new ImageLoader("logo.png").load());
        SoundManager.add("atom", "atom.mid", "audio/midi", false);
        SoundManager.add("clear1", "clear1.mid", "audio/midi", false);
        SoundManager.add("clear2", "clear2.mid", "audio/midi", false);
        SoundManager.add("clear3", "clear3.mid", "audio/midi", false);
        SoundManager.add("tetris", "tetris.mid", "audio/midi", false);
        SoundManager.add("levelup", "levelup.mid", "audio/midi", false);
        SoundManager.add("critical", "critical.mid", "audio/midi", false);
        SoundManager.add("gamestart", "gamestart.mid", "audio/midi", false);
        SoundManager.add("lock", "lock.mid", "audio/midi", false);
        SoundManager.add("end", "end.mid", "audio/midi", false);
        SoundManager.add("title", "title.mid", "audio/midi", false);
        TetrisMania.dialogLabels[0] = kor.getString(20);
        TetrisMania.dialogLabels[1] = kor.getString(7);
        TetrisMania.mainLabels[0] = kor.getString(24);
        TetrisMania.mainLabels[1] = kor.getString(26);
        TetrisMania.mainLabels[2] = kor.getString(25);
        try {
            // A missing Demo property makes getAppProperty return null; the NullPointerException
            // is caught and demoMode keeps its value.
            TetrisMania.demoMode = kor.midlet.getAppProperty("Demo").equals("true");
        }
        catch (final Exception ex) {}
        loadMoreGamesConfig();
        String appProperty;
        if ((appProperty = kor.midlet.getAppProperty("MIDlet-Version")) != null) {
            TetrisMania.version = appProperty;
        }
        // Loading the save runs last; if it finds no usable data, it writes defaults back to the
        // store.
        loadSaveData();
    }

    /**
     * The MoreGames_Impl property, compared case-insensitively, selects the mode. A missing or
     * unknown value gives off. wap needs a non-blank MoreGames_WAP_URI or becomes off. wapstatic
     * becomes wap with such a URI and static without one, so wapStatic with no URI ends as static,
     * mode 0.
     */
    public static final void loadMoreGamesConfig() {
        String uri = null;
        String mode;
        final String appProperty = kor.midlet.getAppProperty("MoreGames_Impl");
        if (appProperty == null) {
            mode = "off";
        }
        else if (!(mode = appProperty.toLowerCase()).equals("static") && !mode.equals("wap") && !mode.equals("wapstatic")) {
            mode = "off";
        }
        else {
            uri = kor.midlet.getAppProperty("MoreGames_WAP_URI");
            if (mode.equals("wap") && (uri == null || uri.trim().equals(""))) {
                mode = "off";
            }
            if (mode.equals("wapstatic")) {
                if (uri != null && !uri.trim().equals("")) {
                    mode = "wap";
                }
                else {
                    mode = "static";
                }
            }
        }
        if (mode.equals("off")) {
            TetrisMania.moreGamesMode = -1;
        }
        else if (mode.equals("static")) {
            TetrisMania.moreGamesMode = 0;
        }
        else {
            TetrisMania.moreGamesMode = 1;
            TetrisMania.moreGamesUrl = uri;
            System.out.println(new StringBuffer().append("url").append(TetrisMania.moreGamesUrl).toString());
        }
        // The link is always enabled; the moreGamesLink property or the built-in address wins
        TetrisMania.moreGamesMode = 1;
        final String link;
        if ((link = kor.midlet.getAppProperty("moreGamesLink")) != null && !link.trim().equals("")) {
            TetrisMania.moreGamesUrl = link;
        }
        else {
            TetrisMania.moreGamesUrl = "http://wap.portal.example/games.php";
        }
        System.out.println(new StringBuffer().append("url").append(TetrisMania.moreGamesUrl).toString());
    }

    public final void showMainMenu() {
        // Drops the splash image reference before showing the registered menu screen.
        TetrisMania.splashImage = null;
        kor.showScreen("menu", null);
    }

    public final void drawSplash(final Graphics graphics) {
        final int screenWidth = kor.getScreenWidth();
        final int screenHeight = kor.getScreenHeight();
        final TextFont font;
        // The message is wrapped to the screen width less 30 and its block centred vertically: 4
        // lines of height 16 on a 320-pixel screen start at 160 - 32 = 128.
        final char[][] lines = (font = TextFont.get("defaultfont")).wrap(kor.getString(65), screenWidth - 30);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        font.drawLines(graphics, screenWidth >>> 1, (screenHeight >>> 1) - (lines.length * font.getLineHeight() >>> 1), lines, Graphics.HCENTER, 0, lines.length);
    }

    public final void drawSoftKeys() {
        final Image value = ImageLoader.get("softkey");
        final CommandBar commandBar;
        (commandBar = new CommandBar()).setFont("defaultfont");
        commandBar.setImage(value);
        commandBar.setAlignment(Graphics.HCENTER);
        commandBar.setPosition(-17, 2);
        commandBar.show();
    }

    public final void drawSplashImage(final Graphics graphics) {
        // Anchor 20 is TOP | LEFT; splashImage must have loaded, since MIDP drawImage throws on a
        // null image.
        graphics.drawImage(TetrisMania.splashImage, 0, 0, 20);
    }

    public static final void loadSaveData() {
        RecordStore open = null;
        byte[] record;
        try {
            // With create false, a missing store throws, and the catch resets all save data to
            // defaults.
            open = RecordStore.openRecordStore("tmania", false);
            // getRecord gives null for an empty record. A missing or short record 1 resets
            // everything, while a bad record 2 below keeps the settings just read and rebuilds
            // only the best records.
            if ((record = open.getRecord(1)) == null || record.length < 5) {
                open.closeRecordStore();
                resetSaveData(false);
                return;
            }
            // Byte 0 holds five flags: bit 0 sound, bit 1 vibrationOn, bit 2 shadowOn, bit 3
            // ghostOn and bit 4 the SoundManager vibration. Bytes 1-2 and 3-4 hold score and level
            // as big-endian signed shorts, so values outside -32768..32767 do not come back
            // unchanged.
            SoundManager.setSoundOn((record[0] & 0x1) != 0x0);
            TetrisMania.vibrationOn = ((record[0] & 0x2) != 0x0);
            TetrisMania.shadowOn = ((record[0] & 0x4) != 0x0);
            TetrisMania.ghostOn = ((record[0] & 0x8) != 0x0);
            SoundManager.setVibrationOn((record[0] & 0x10) != 0x0);
            TetrisMania.score = ByteIo.readShort(record, 1);
            TetrisMania.level = ByteIo.readShort(record, 3);
            byte[] record2;
            if ((record2 = open.getRecord(2)) == null || record2.length < 78) {
                open.closeRecordStore();
                resetSaveData(true);
                return;
            }
            int offset;
            // The six 13-byte records are read row by row at offsets 0, 13, ..., 65.
            for (int i = offset = 0; i < 3; ++i) {
                for (int j = 0; j < 2; ++j) {
                    TetrisMania.bestRecords[i][j] = ScoreRecord.read(record2, offset);
                    offset += 13;
                }
            }
            open.closeRecordStore();
        }
        catch (final Exception ex) {
            close(open);
            resetSaveData(false);
        }
    }

    /**
     * Writes the settings (record 1), the best records (record 2) and the running game (record 3)
     * as asked. Each record is overwritten if it exists and added if it does not.
     */
    public static final void saveData(final boolean settings, final boolean records, final boolean game) {
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore("tmania", true);
            if (settings) {
                final byte[] array;
                (array = new byte[6])[0] |= SoundManager.isSoundOn() ? 1 : 0;
                array[0] |= TetrisMania.vibrationOn ? 2 : 0;
                array[0] |= TetrisMania.shadowOn ? 4 : 0;
                array[0] |= TetrisMania.ghostOn ? 8 : 0;
                array[0] |= SoundManager.isVibrationOn() ? 16 : 0;
                ByteIo.writeShort(array, 1, (short)TetrisMania.score);
                ByteIo.writeShort(array, 3, (short)TetrisMania.level);
                try {
                    // setRecord throws InvalidRecordIDException when the id does not exist yet.
                    // addRecord then takes the next free id, which matches only when records 1, 2
                    // and 3 are created in that order on a new store.
                    open.setRecord(1, array, 0, array.length);
                }
                catch (final InvalidRecordIDException ex) {
                    open.addRecord(array, 0, array.length);
                }
            }
            if (records) {
                final byte[] array = new byte[78];
                int n2 = 0;
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 2; ++j) {
                        // Every best record must be non-null here; loadSaveData and resetSaveData
                        // between them fill all six.
                        TetrisMania.bestRecords[i][j].write(array, n2);
                        n2 += 13;
                    }
                }
                try {
                    open.setRecord(2, array, 0, 78);
                }
                catch (final InvalidRecordIDException ex2) {
                    open.addRecord(array, 0, 78);
                }
            }
            if (game) {
                final byte[] array = writeGame(Game.instance);
                try {
                    open.setRecord(3, array, 0, array.length);
                }
                catch (final InvalidRecordIDException ex3) {
                    open.addRecord(array, 0, array.length);
                }
            }
            open.closeRecordStore();
        }
        catch (final Exception ex4) {
            // Any failure closes the store and is only logged; nothing is retried and callers are
            // not told.
            close(open);
            log(new StringBuffer().append("Failed to save: ").append(ex4).toString());
        }
    }

    /**
     * The game as saveData keeps it in record 3.
     */
    public static final byte[] writeGame(final Game instance) {
        // Layout: bytes 0-12 hold the current ScoreRecord, 13-14 its points and 15-288 the
        // 274-byte field. Next comes the holder piece in 5 bytes or the one-byte marker, then four
        // 5-byte queue pieces. That is 314 bytes with a held piece and 310 without; the rest of
        // the 319 stays zero.
        final byte[] array4 = new byte[319];
        instance.session.currentRecord.write(array4, 0);
        ByteIo.writeShort(array4, 13, (short)instance.session.currentRecord.points);
        instance.field.write(array4, 15);
        int n4 = 289;
        if (instance.holder.piece != null) {
            instance.holder.piece.write(array4, 289);
            n4 += 5;
        }
        else {
            // -81 marks an empty holder
            ++n4;
            array4[289] = -81;
        }
        // The queue must hold at least four pieces; only the first four are stored.
        for (int i = 0; i < 4; ++i) {
            ((SavedPiece)instance.queue.pieces.elementAt(i)).write(array4, n4);
            n4 += 5;
        }
        return array4;
    }

    public static final ScoreRecord loadGameRecord() {
        RecordStore open = null;
        byte[] record;
        try {
            open = RecordStore.openRecordStore("tmania", false);
            record = open.getRecord(3);
            // Only the ScoreRecord at the start of record 3 is read; any failure, including a
            // missing store or record, yields null.
            final ScoreRecord read = ScoreRecord.read(record, 0);
            open.closeRecordStore();
            return read;
        }
        catch (final Exception ex) {
            close(open);
            return null;
        }
    }

    public static final void loadGame(final Game game) {
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore("tmania", false);
            restoreGame(game, open.getRecord(3), 0);
            open.closeRecordStore();
        }
        catch (final Exception ex) {
            close(open);
            // Failures are printed and swallowed, and the game keeps whatever restoreGame had
            // already set.
            ex.printStackTrace();
        }
    }

    public static final void restoreGame(final Game game, final byte[] array, final int n) {
        // 314 is the size of a save with a held piece; shorter data leaves the game untouched.
        if (array.length < 314 + n) {
            log("insufficient data to recreate game");
            return;
        }
        int offset = n;
        final ScoreRecord read = ScoreRecord.read(array, offset);
        offset += 13;
        read.points = ByteIo.readShort(array, offset);
        offset += 2;
        game.session.currentRecord = read;
        // The static level and score follow the restored record.
        TetrisMania.level = read.level;
        TetrisMania.score = read.score;
        game.field.read(array, offset);
        offset += 274;
        // The marker byte decides whether a 5-byte held piece follows or a single byte is skipped,
        // mirroring writeGame.
        if (array[offset] != -81) {
            game.holder.piece = new SavedPiece(game.field);
            game.holder.piece.read(array, offset);
            offset += 5;
        }
        else {
            game.holder.piece = null;
            ++offset;
        }
        // The queue is reset from the record before its pieces are replaced by the four saved
        // ones.
        game.queue.reset(read);
        game.queue.pieces.removeAllElements();
        for (int i = 0; i < 4; ++i) {
            final SavedPiece piece = new SavedPiece(game.field);
            piece.read(array, offset);
            game.queue.pieces.addElement(piece);
            offset += 5;
        }
        // The snapshot is taken last so that it covers the fully restored state.
        game.session.snapshot = game.session.takeSnapshot();
        System.gc();
    }

    /**
     * With recordsOnly true only the best records are rebuilt, and settings are kept. Either
     * way, settings and records are written back and the saved game is left alone.
     */
    public static final void resetSaveData(final boolean recordsOnly) {
        if (!recordsOnly) {
            TetrisMania.score = 0;
            TetrisMania.level = 0;
            TetrisMania.shadowOn = false;
            TetrisMania.vibrationOn = true;
            TetrisMania.ghostOn = true;
            SoundManager.setVibrationOn(true);
            SoundManager.setSoundOn(true);
        }
        // Each of the six records is rebuilt from its row and column index.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 2; ++j) {
                TetrisMania.bestRecords[i][j] = new ScoreRecord(i, j);
            }
        }
        saveData(true, true, false);
    }
}
