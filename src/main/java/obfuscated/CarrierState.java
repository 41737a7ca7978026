/*
 * Gives each carrier state an index from a shared static counter: OFF_CARRIER passes 0, which sets
 * the counter to 1, so ON_CARRIER gets index 1 and INVALID_CARRIER gets index 2.
 */
package obfuscated;

 public enum CarrierState {

	 ENUM_OFF_CARRIER(0), ENUM_ON_CARRIER, ENUM_INVALID_CARRIER;
	 public static class Counter {
		 public static int count ;
		public static int next(){
			 
			 return count++;
			 }
		public static int setCount(int value){
			 
			 return count=value;
			 }
	 }
	 public final int index;
	 CarrierState(){

	 this.index = Counter.next();
	 }
	CarrierState(int iterOrdinal)
	{

		 this.index = iterOrdinal;
        Counter.setCount(iterOrdinal+1);
	}
	 public int getIndex(){

	  return this.index;
	  }
}
