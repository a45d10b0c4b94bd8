package com.dorvivia.game.channel.json;

/**
 * 激活
 */
public class CJActive extends CJCode {

}
