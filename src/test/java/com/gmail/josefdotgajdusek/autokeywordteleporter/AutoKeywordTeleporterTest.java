package com.gmail.josefdotgajdusek.autokeywordteleporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

import standin.ConsoleServer;

public class AutoKeywordTeleporterTest
{
    private static final String PROP = "plugins/AutoKeywordTeleporter.prop";
    /**
     * Starts with the closing bracket so that "[to bob" + USAGE reads "[to bob] /akt info ...",
     * the reply a sender gets when the command is refused.
     */
    private static final String USAGE = "] /akt info | kill | setD <keyword> | setS <keyword> | off\n";

    private static String run(String lines) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(("join ann 1 2 3 AutoKeywordTeleporter.set\njoin bob 0 0 0\n" + lines).getBytes()));
        System.setOut(new PrintStream(bytes));
        ConsoleServer.main(null);
        return bytes.toString();
    }

    @After
    public void removeProp()
    {
        new File(PROP).delete();
    }

    @Test
    public void enableWritesDefaultsThenReadsChangedMessages() throws Exception
    {
        run("");
        assertTrue(new String(Files.readAllBytes(Paths.get(PROP))).contains("strNotIngame=You must be ingame\\!"));
        // Replaces the whole file with one changed key, so the second run must load it; the
        // expected output shows the custom text with x filled in for %s.
        Files.write(Paths.get(PROP), "strCreatedTP=Made %s".getBytes());
        assertEquals("[to ann] Made x\n", run("ann /akt setS x"));
    }

    @Test
    public void staticTeleportStaysWhereSet() throws Exception
    {
        assertTrue(run("ann /akt setS a\nmove ann 7 8 9\nbob a\nbob hi")
            .endsWith("\nbob is now at 1.0 2.0 3.0\n[to bob] Teleported to teleport set by ann\n<bob> hi\n"));
    }

    @Test
    public void dynamicTeleportGoesWithSetter() throws Exception
    {
        assertTrue(run("ann /akt setD a\nmove ann 7 8 9\nbob a").contains("bob is now at 7.0 8.0 9.0"));
    }

    @Test
    public void offAndQuitRemoveOwnTeleports() throws Exception
    {
        // Quitting also removes ann's remaining teleport, so bob's final a is printed as plain
        // chat.
        assertTrue(run("ann /akt setS a\nann /akt setD b\nann /akt off\nann /akt setS a\nquit ann\nbob a")
            .endsWith(": a\n[to ann] Removed teleport! Keyword: b\n[to ann] Created teleport! Keyword: a\n[to ann] Removed teleport! Keyword: a\n<bob> a\n"));
    }

    @Test
    public void infoCountsAndKillRemovesAll() throws Exception
    {
        assertTrue(run("join cid 0 0 0 AutoKeywordTeleporter.info AutoKeywordTeleporter.kill\nann /akt setS a\nbob /akt kill\nconsole /akt info\nconsole /akt kill\ncid /akt info\ncid /akt kill\nbob a")
            .endsWith("[to bob" + USAGE + "[to console] Amount of active teleports is: 1\n[to cid] Amount of active teleports is: 0\n<bob> a\n"));
    }

    @Test
    public void refusalsCreateNothing() throws Exception
    {
        assertEquals("[to console] You must be ingame!\n[to ann" + USAGE + "[to ann" + USAGE + "[to bob" + USAGE,
            run("console /akt setS x\nann /akt\nann /akt setS\nbob /akt setS x"));
    }
}
