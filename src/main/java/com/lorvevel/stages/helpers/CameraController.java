/*
 * Eases the camera zoom toward a requested value, one small step per setCamZoom call, and keeps
 * the result in _currentZoom.
 */
package com.lorvevel.stages.helpers;

public class CameraController {
	private float _zoomSpeed = .02f;
	private float _currentZoom = -1f; 
	
	public CameraController() {
	}

	public float setCamZoom(float requiredZoom) {
		float newZoom = _currentZoom;
		float zoomStep = Math.abs(_currentZoom - requiredZoom);
		// A negative zoom marks the first call. Example: current 1, request 3, gap 2 exceeds 1, so
		// it steps to 1.02 and blends to 1.004.
		if (newZoom < 0f || zoomStep <= newZoom)
			newZoom = requiredZoom;
		else if (requiredZoom > _currentZoom)
			newZoom += _zoomSpeed;
		else
			newZoom -= _zoomSpeed;
		
		if (_currentZoom < 0f)
			_currentZoom = newZoom;
		else {
			float alpha = 0.8f; //keep 80% of the current zoom
			float ialpha = 1f - alpha; 
			_currentZoom = alpha * _currentZoom + ialpha * newZoom;
		}
		
		return _currentZoom;
	}
}
