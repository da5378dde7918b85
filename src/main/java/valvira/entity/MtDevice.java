package valvira.entity;

/**
 * Element of an MtMessage list; no member of it is read here.
 */
public class MtDevice {
}
