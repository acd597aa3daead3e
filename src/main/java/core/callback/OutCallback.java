package core.callback;

//用来处理所有的回调；
public interface OutCallback {
	
}
