/*
 * Stand-in for the hard channel plugin's application hooks (the class HardChannelApp creates by name): the
 * channel's own plugin is outside code; its application callbacks have nothing to do here, as for the
 * channel stand-in's.
 */
package com.dorvivia.game.hard;

public class ChannelApp extends com.dorvivia.game.channel.ChannelApp {
}
