package com.dorvivia.game.channel.hardgame.json;

/**
 * 角色信息
 */
public class HJRole extends HJCode {

}
