package com.dorvivia.game.publish.json;

/**
 *    <code>PJActive</code>
 *        激活
 * <p>
 */
public class PJActive extends PJCode {

}
