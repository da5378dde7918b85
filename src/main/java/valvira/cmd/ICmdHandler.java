/*
 * Handler contract with two actions: one takes no input, the other takes an MtMessage.
 */
package valvira.cmd;

import valvira.entity.MtMessage;

public interface ICmdHandler {
    void action();

    void action(MtMessage msg);
}
