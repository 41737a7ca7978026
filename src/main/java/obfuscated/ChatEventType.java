/*
 * Enumerates add, delete and update events for chat records and threads, each with an integer code
 * from 0 to 5.
 */
package obfuscated;

public enum ChatEventType {
	 Enum_CH_REC_ADD(0),
	 Enum_CH_REC_DELETE(1),
	 Enum_CH_REC_UPDATE(2),
	 Enum_CH_THREAD_ADD(3),
	 Enum_CH_THREAD_DELETE(4),
	 Enum_CH_THREAD_UPDATE(5);

	 public int value;
	ChatEventType(int value)
	{
		this.value = value;
	}
}
