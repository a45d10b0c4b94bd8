package com.dorvivia.game.publish.json;

/**
 *    <code>PJRole</code>
 *        角色信息
 * <p>
 */
public class PJRole extends PJCode {

}
