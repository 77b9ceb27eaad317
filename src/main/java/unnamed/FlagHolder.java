/*
 * Mutable boolean box, false unless set, letting every holder of one reference share a flag.
 */
package unnamed;

public class FlagHolder {
	private boolean flag = false;

	public FlagHolder(){
		this(false);
	}
	
	public FlagHolder(boolean flag){
		this.flag = flag;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}
}
